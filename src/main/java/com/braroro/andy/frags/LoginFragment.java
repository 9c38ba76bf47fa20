package com.braroro.andy.frags;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.SignInButton;
import com.braroro.andy.R;

/**
 * Google sign-in screen; builds the API client and drives connection error resolution through
 * activity results.
 */
public class LoginFragment extends Fragment{
	Activity activity;
	private com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks;
	private com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener;
	com.google.android.gms.common.api.GoogleApiClient apiClient;
	
	com.google.android.gms.common.ConnectionResult connectionResult;
	
	 /* A flag indicating that a PendingIntent is in progress and prevents us
	 * from starting further intents.*/
	boolean resolvingError ;
	
	/* Request code used to invoke sign in user interactions. */
    static final int RC_SIGN_IN = 0;
    
	boolean signInClicked;
    /**
    * Resolve signIn error by starting the connectionResult's resolution.
    */
	final void resolveSignInError(){
    	
    	// Without a stored ConnectionResult there is nothing to resolve, so the request is only
    	// logged.
    	if(connectionResult == null){
    		Log.d("LoginFragment","Cannot reslove signIn Error");
    	}else if(connectionResult.hasResolution()){
    		//error can be resolved
    		try{
    			// Set before launching so further resolution attempts are held back until
    			// onActivityResult clears it.
    			resolvingError = true;
    			activity.startIntentSenderForResult(connectionResult.getResolution().getIntentSender(), RC_SIGN_IN,null,0,0,0);
    		}catch(IntentSender.SendIntentException ie){
    			//unable to resolve
    			resolvingError = false;
    			//connect to try again
    			apiClient.connect();
    		}
    	}
    }
	
	private void setupSignInButton(View v){
    	Log.d("LoginFragment","Setting up Google SignIn");
    	SignInButton loginBtn = (SignInButton)v.findViewById(R.id.gLoginBtn);
    	loginBtn.setOnClickListener(new GoogleSignInClickListener(this));
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.login, container, false);

        Log.d("LoginFragment","Logging you in");
        
        activity = getActivity();
        
        // Listeners are created before the client because the builder takes them as arguments.
        connectionCallbacks = new GoogleConnectionCallbacks(this);
        connectionFailedListener = new GoogleConnectionFailedListener(this);
        
        setupSignInButton(rootView);
        
        //create apiClient here
        apiClient =  new com.google.android.gms.common.api.GoogleApiClient.Builder(activity)
        .addConnectionCallbacks(connectionCallbacks)
        .addOnConnectionFailedListener(connectionFailedListener)
        .addApi(com.google.android.gms.plus.Plus.API)
        .addScope(com.google.android.gms.plus.Plus.SCOPE_PLUS_LOGIN)
        .build();
        
        return rootView;
    }
	
	@Override
	public void onDestroyView() {
		// The client made with this view is let go with it.
		apiClient.disconnect();
		super.onDestroyView();
	}
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("LoginFragment","Returned: "+data);
		//get result of signIntent
		if(requestCode == RC_SIGN_IN){
			// signInClicked marks that the user asked to sign in (the button sets it); a non-OK
			// result is the user backing out, so it is cleared and the reconnect below starts no
			// new resolution.
			if(resultCode != activity.RESULT_OK){
				signInClicked = false;
			}
			
			// Cleared for any result so a later error can start a new resolution.
			resolvingError = false;
			
			//check if connection is still pending
			if(!apiClient.isConnecting()){
				//try again.
				apiClient.connect();//connects again
			}
		}
	}
}

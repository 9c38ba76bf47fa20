/*
 * Handles Google API connection failures. It stores the result on the owner, starts the sign-in
 * resolution when the user clicked sign in and one exists, or hands over to the owner's resolver
 * while a resolution is already in progress.
 */
package com.braroro.andy.frags;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class GoogleConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
	final LoginFragment owner;
	
	GoogleConnectionFailedListener(LoginFragment owner) {
        this.owner = owner;
    }
	

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d("LoginFragment", "Google Sign in Connection Failed: "+ result);
		owner.connectionResult = result;

		if (!owner.resolvingError) {
			if (owner.signInClicked && result.hasResolution()) {
				try 
				{
					result.startResolutionForResult(owner.activity, LoginFragment.RC_SIGN_IN);
					// Set only after the resolution launches, so a failed launch leaves it false.
					owner.resolvingError = true;
				} 
				catch (IntentSender.SendIntentException ex) 
				{
					owner.resolvingError = false;
					// If the resolution intent cannot be sent, the client just tries to connect
					// again.
					owner.apiClient.connect();
				}
			}
		} 
		else
		{
			
			owner.resolveSignInError();
		}	
	}
}

/*
 * Starts a Google API connection when the sign-in button is clicked and the client is not
 * connected, marking the click so failures get resolved.
 */
package com.braroro.andy.frags;

import android.util.Log;
import android.view.View;

import com.braroro.andy.R;

class GoogleSignInClickListener implements android.view.View.OnClickListener {
	final LoginFragment owner;
	
    GoogleSignInClickListener(LoginFragment owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(View v) {
		Log.d("LoginFragment", "Google Sign In was Clicked");
		
		if (v.getId() == R.id.gLoginBtn ) {

			if (!owner.apiClient.isConnected()) {
				owner.signInClicked = true;
				owner.apiClient.connect();
			}
		}
	}
}

/*
 * Reacts to Google API client connection changes for the login fragment: both a suspension and a
 * connection clear the pending sign-in click and show a notice.
 */
package com.braroro.andy.frags;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;

class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
	final LoginFragment owner;
	
	GoogleConnectionCallbacks(LoginFragment owner) {
        this.owner = owner;
    }
	

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d("LoginFragment", "Google connection suspended");
		// Clearing signInClicked keeps a later connection failure from starting a sign-in
		// resolution the user did not ask for.
		owner.signInClicked = false;
		Toast.makeText(owner.activity, "Connection was suspended!", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		owner.signInClicked = false;
		Toast.makeText(owner.activity, "User is connected!", Toast.LENGTH_LONG).show();			
	}
}

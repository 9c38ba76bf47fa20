/*
 * Flips speed tracking on click. It asks the fragment to enable or disable location updates, and
 * only on success changes the application flag and the button text.
 */
package com.braroro.andy.frags;

import android.view.View;

class ToggleTrackingClickListener implements android.view.View.OnClickListener {
	final SafiriSalamaFragment owner;
	
	ToggleTrackingClickListener(SafiriSalamaFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Asks for the opposite of the current state; a false result, meaning GPS was off while
		// enabling, changes nothing.
		if (owner.setLocationUpdatesEnabled(!owner.app.trackingEnabled, owner.speedView, owner.statusView)) {
    		owner.app.trackingEnabled = !owner.app.trackingEnabled;
    		owner.updateButtonText(owner.app.trackingEnabled);
    	}
	}
}

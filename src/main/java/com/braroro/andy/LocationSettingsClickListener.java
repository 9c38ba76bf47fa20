/*
 * Dialog button that opens the system location settings screen, started from the owning activity.
 */
package com.braroro.andy;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener implements android.content.DialogInterface.OnClickListener {
	final SafiriSalamaActivity owner;

	LocationSettingsClickListener(SafiriSalamaActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Neither the dialog nor the pressed button is read.
		owner.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}

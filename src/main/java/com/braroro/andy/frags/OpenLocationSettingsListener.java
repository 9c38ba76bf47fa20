/*
 * Dialog button handler that opens the system location source settings; it is offered when GPS is
 * off so the user can turn it on.
 */
package com.braroro.andy.frags;

import android.content.DialogInterface;
import android.content.Intent;

class OpenLocationSettingsListener implements android.content.DialogInterface.OnClickListener {
	final SafiriSalamaFragment owner;

	OpenLocationSettingsListener(SafiriSalamaFragment owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startActivity(new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS ) );
	}
}

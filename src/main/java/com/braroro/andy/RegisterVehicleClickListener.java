package com.braroro.andy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button that opens the registration form for the vehicle just looked up, handing over
 * its code as k_code.
 */
class RegisterVehicleClickListener implements DialogInterface.OnClickListener {
	final BraroroApplication app;
	final Activity activity;

	RegisterVehicleClickListener(BraroroApplication app, Activity activity) {
		this.app = app;
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		Intent registerVehicle = new Intent(activity, RegisterVehicleActivity.class);
		registerVehicle.putExtra("k_code", app.vehicleId);
		activity.startActivity(registerVehicle);
	}
}

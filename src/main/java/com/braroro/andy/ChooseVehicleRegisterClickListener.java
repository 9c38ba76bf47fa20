/*
 * Dialog button listener that moves from choosing a vehicle to registering one, handing over the
 * entered vehicle number and identification.
 */
package com.braroro.andy;

import android.content.DialogInterface;
import android.content.Intent;

class ChooseVehicleRegisterClickListener implements DialogInterface.OnClickListener {
	final ChooseVehicleActivity.VehicleFoundBroadcastReceiver receiver;

	ChooseVehicleRegisterClickListener(
			ChooseVehicleActivity.VehicleFoundBroadcastReceiver vehicleFoundBroadcastReceiver) {
		receiver = vehicleFoundBroadcastReceiver;
	}

	public void onClick(DialogInterface dialog, int id) {
        Intent registerVehicle = new Intent(receiver.activity, 
        		RegisterVehicleActivity.class);
        registerVehicle.putExtra("k_code",receiver.activity.vehicleNumber );
		registerVehicle.putExtra("o_code",receiver.activity.vehicleIdentification );
		receiver.activity.startActivity(registerVehicle);
		// Finishing the choosing activity removes it from the back stack, so Back from
		// registration does not return to it.
		receiver.activity.finish();
		}
}

/*
 * Dialog button listener that cancels the dialog it is attached to when pressed, holding a
 * reference to a VehicleFoundBroadcastReceiver.
 */
package com.braroro.andy;

import android.content.DialogInterface;

class CancelVehicleClickListener implements DialogInterface.OnClickListener {
	final ChooseVehicleActivity.VehicleFoundBroadcastReceiver receiver;

	CancelVehicleClickListener(
			ChooseVehicleActivity.VehicleFoundBroadcastReceiver vehicleFoundBroadcastReceiver) {
		receiver = vehicleFoundBroadcastReceiver;
	}

	public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        }
}

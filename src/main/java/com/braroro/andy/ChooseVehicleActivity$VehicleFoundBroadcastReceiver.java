package com.braroro.andy;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Handles VEHICLE_FOUND broadcasts for the activity that registered it and reads the result from
 * the intent extras.
 */
public class ChooseVehicleActivity$VehicleFoundBroadcastReceiver extends BroadcastReceiver {

    final ChooseVehicleActivity activity;


    public ChooseVehicleActivity$VehicleFoundBroadcastReceiver(ChooseVehicleActivity activity) {
        super();
        this.activity = activity;

    }

    @Override

    public void onReceive(Context context, Intent intent) {

        // This assumes the broadcast carries extras; a null bundle throws on the next line.
        Bundle bundle = intent.getExtras();

        boolean success = bundle.getBoolean("success");
        int broadcastType = bundle.getInt("braroro_broadcast");

        // Any result ends the pending request, so the progress bar is hidden and new taps are
        // allowed again.
        activity.hideProgress();
        activity.isRequesting = false;

        if (success) {

            switch (broadcastType) {
                case 1:
                    // Only type 1 with the VEHICLE_FOUND action opens the feed. It uses the code
                    // saved on the activity, with is_local false.
                    if (intent.getAction() != null && intent.getAction().equals("com.braroro.andy.VEHICLE_FOUND")) {
                        Intent newIntent = new Intent(activity, FeedActivity.class);
                        newIntent.putExtra("k_code", activity.vehicleNumber);
                        newIntent.putExtra("is_local", false);
                        activity.startActivity(newIntent);

                    }

                    break;
                default:
                    break;
            }

        }

        else {

            switch (broadcastType) {
                case 1:
                    // For type 1 failures the user is asked whether to register the vehicle. The
                    // dialog cannot be cancelled, so one of the two buttons must be pressed.
                    String errorMessage = bundle.getString("error_msg");

                    AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                    builder2.setTitle("Unregistered Vehicle");
                    builder2.setMessage("Do you want to register it?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new RegisterVehicleClickListener2(this))
                            .setNegativeButton("No", new CancelVehicleClickListener(this));
                    AlertDialog alert = builder2.create();
                    alert.show();

                    break;
                default:
                    break;
            }

            // Every failure is logged under the activity's tag, whatever its broadcast type.
            String errMsg = bundle.getString("error_msg");
            Log.e(activity.TAG, errMsg);

        }

    }

}

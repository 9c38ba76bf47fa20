package com.braroro.andy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** Listeners for various responses to network ops **/
public class ShareActivity$VehicleFoundBroadcastReceiver extends BroadcastReceiver {
    final ShareActivity activity;

    public ShareActivity$VehicleFoundBroadcastReceiver(ShareActivity act) {
        activity = act;
    }

    /**
     * When a vehicle is found, the details panel is shown and then filled. Failures and other
     * codes are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        int org = extras.getInt("braroro_broadcast");
        boolean success = extras.getBoolean("success");

        if (success == true) {
            switch (org) {
            case 1: // vehicle fetched
                activity.mainScrollView.setVisibility(View.VISIBLE);
                activity.loadVehicle();
                break;
            }
        }

    }

}

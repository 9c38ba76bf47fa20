package com.braroro.andy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Listeners for various responses to network ops **/
public class ShareActivity$FeedUpdaterBroadcastReceiver extends BroadcastReceiver {
    final ShareActivity activity;

    public ShareActivity$FeedUpdaterBroadcastReceiver(ShareActivity act) {
        activity = act;
    }

    /**
     * Handles network-op results. Code 6 means comments were fetched, so the feed is reloaded.
     * Code 1 means the vehicle was fetched, so its details are reloaded.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing key yields 0 or false, so a broadcast without them matches no case.
        int org = extras.getInt("braroro_broadcast");
        boolean success = extras.getBoolean("success");

        if (success == true) {
            switch (org) {
            case 6: // comments fetched
                activity.loadFeed();
                activity.swipeContainer.setRefreshing(false);
                if(activity.pendingRefresh) {
                    activity.pendingRefresh = false;
                }
                break;
            case 1: // vehicle fetched
                activity.loadVehicle();
                break;
            }
        } else {
            // The download failed.
            switch (org) {
            // On failure the refresh spinner is still stopped, so the pull gesture can be used
            // again.
            case 6:
                activity.swipeContainer.setRefreshing(false);
                if(activity.pendingRefresh) {
                    activity.pendingRefresh = false;
                }
                String str = extras.getString("error_msg");

                break;
            case 1:
                str = extras.getString("error_msg");

                break;
            }
        }

    }

}

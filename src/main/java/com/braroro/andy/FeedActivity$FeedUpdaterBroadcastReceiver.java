package com.braroro.andy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FeedActivity$FeedUpdaterBroadcastReceiver
	extends BroadcastReceiver {

	final FeedActivity activity;

	public FeedActivity$FeedUpdaterBroadcastReceiver(FeedActivity activity) {
		this.activity = activity;
	}

	/**
	 * Message type 6 is a posts refresh and 1 is vehicle info. Either way, the end of a type 6
	 * message stops the swipe spinner.
	 */
	public void onReceive(Context context, Intent intent) {
		Bundle bundleFromServer = intent.getExtras();
		int msgType = bundleFromServer.getInt("braroro_broadcast");
		boolean successBool = bundleFromServer.getBoolean("success");

		if (successBool) 
		{
			switch (msgType) 
			{
			case 6:
				activity.loadPosts();
			
				activity.swipeRefresh.setRefreshing(false);
				
				if(activity.refreshPending){
					activity.refreshPending = false;
				}
				break;
			case 1:
				activity.loadVehicleInfo();

				break;
			}
		}
		else 
		{
			String broadcast_error;

			switch (msgType) 
			{
			case 6:
				activity.swipeRefresh.setRefreshing(false);
				
				if(activity.refreshPending){
					activity.refreshPending = false;
				}
				break;
			case 1:
				broadcast_error = bundleFromServer
					.getString("error_msg");

				break;
			}

			broadcast_error = bundleFromServer
					.getString("error_msg");
		}
	}
}// end class

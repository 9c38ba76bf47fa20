package com.braroro.andy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class FeedActivity$VehicleFoundBroadcastReceiver
	extends BroadcastReceiver {
	
	final FeedActivity activity;
	
	public FeedActivity$VehicleFoundBroadcastReceiver(FeedActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Only a successful type 1 message reveals the detail panel, which stays hidden when the
	 * screen opened without extras.
	 */
	public void onReceive(Context context, Intent intent) {
		Bundle bundleFromServer = intent.getExtras();
		int msgType = bundleFromServer.getInt("braroro_broadcast");
		boolean successBool = bundleFromServer.getBoolean("success");

		if (successBool) 
		{
			switch (msgType) 
			{
			case 1:
				activity.mainScrollView.setVisibility(View.VISIBLE);
				
				activity.loadVehicleInfo();
				break;
			}// end switch
		}
	}// end receive
}// end class

package com.braroro.andy.frags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Broadcast receiver that refreshes the global feed when a fetch completes.
 * **/
public class GlobalFeedFragment$FeedUpdaterBroadcastReceiver extends BroadcastReceiver{
	
	final GlobalFeedFragment fragment;
	
	public GlobalFeedFragment$FeedUpdaterBroadcastReceiver(GlobalFeedFragment frag){
		super();
		this.fragment = frag;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		
		Bundle b = intent.getExtras();
		
		// Type 6 marks a posts fetch; type 1 a vehicle info fetch, which is only logged on
		// failure.
		int broadcastCallType = b.getInt("braroro_broadcast");

		// Missing "success" counts as failure; a broadcast with no extras makes b null and throws.
		if(b.getBoolean("success", false)){
			
			switch(broadcastCallType){
			case 6:{
				//very important part, need to refresh the adapter. Significant!
				this.fragment.loadPosts();
				// Both success and failure of a posts fetch stop the spinner so pull-to-refresh is
				// not left running.
				fragment.swipeRefresh.setRefreshing(false);
				if(this.fragment.refreshing){
					this.fragment.refreshing = false;
				}
				break;
			}
			}
		}else{
			
			
			switch(broadcastCallType){
			case 1:
				Log.d(GlobalFeedFragment.TAG,"Could not get Vehicle Info!");
				break;
			case 6:
				Log.d(GlobalFeedFragment.TAG,"Could not get posts!");
				fragment.swipeRefresh.setRefreshing(false);
				if(this.fragment.refreshing){
					this.fragment.refreshing = false;
				}
				break;
			}
			
			b.getString("error_msg");
		}
	}
}

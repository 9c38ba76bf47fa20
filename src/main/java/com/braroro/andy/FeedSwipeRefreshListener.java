/*
 * Pull-to-refresh handler that starts a post refresh unless one is already pending or the network
 * is down.
 */
package com.braroro.andy;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

class FeedSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final FeedActivity activity;

	FeedSwipeRefreshListener(FeedActivity feedActivity) {
		activity = feedActivity;
	}

	@Override
	public void onRefresh() {
		// refreshPending drops repeat pulls, and the spinner is turned off because this pull
		// starts no refresh of its own.
		if(activity.refreshPending) {
			activity.swipeRefresh.setRefreshing(false);
			return;
		}
		// When offline the user is told so and no refresh starts.
		if(!activity.app.isNetworkAvailable()) {
			activity.swipeRefresh.setRefreshing(false);
			Toast.makeText(activity.activity,
					"Internet is not available", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.refreshPending = true;
		activity.app.refreshPosts(activity.activity, true);
	}
}

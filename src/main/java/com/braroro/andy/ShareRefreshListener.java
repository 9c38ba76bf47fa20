/*
 * Pull-to-refresh on the share screen: a pull is dropped while a refresh is pending; otherwise the
 * listener warns when offline, marks a refresh pending and asks the app for posts.
 */
package com.braroro.andy;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

class ShareRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final ShareActivity activity;

	ShareRefreshListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}

	@Override
	public void onRefresh() {
		if(activity.pendingRefresh) {
			activity.swipeContainer.setRefreshing(false);
			return;
		}
		if(!activity.app.isNetworkAvailable()) {
			activity.swipeContainer.setRefreshing(false);
			Toast toastToUser = Toast.makeText(activity.activity,
					"Internet is not available", Toast.LENGTH_SHORT); 
			toastToUser.show();
		}
		// Only set here, so later pulls just stop the spinner until something else clears it.
		activity.pendingRefresh = true;
		activity.app.refreshPosts(activity.activity, true);
	}
}

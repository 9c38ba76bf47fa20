/*
 * Runnable that refreshes posts, then reposts itself to run again 60000 ms (one minute) later.
 */
package com.braroro.andy;

class FeedRefreshTask implements Runnable {
	final FeedActivity activity;

	FeedRefreshTask(FeedActivity feedActivity) {
		activity = feedActivity;
	}

	@Override
	public void run() {
		activity.app.refreshPosts(activity.activity, false);
		activity.handler.postDelayed(this, 60000);
	}
}

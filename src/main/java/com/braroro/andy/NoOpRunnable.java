/*
 * Runnable whose run() does nothing; it keeps the FeedActivity it is given.
 */
package com.braroro.andy;

class NoOpRunnable implements Runnable {
	
	final FeedActivity activity;

	NoOpRunnable(FeedActivity feedActivity) {
		activity = feedActivity;
	}

	@Override
	public void run() {
		
	}
}

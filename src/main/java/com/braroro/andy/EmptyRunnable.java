/*
 * Runnable tied to a share screen whose run method does nothing.
 */
package com.braroro.andy;

class EmptyRunnable implements Runnable {
	
	final ShareActivity activity;

	EmptyRunnable(ShareActivity shareActivity) {
		activity = shareActivity;
	}

	@Override
	public void run() {
		
	}
}

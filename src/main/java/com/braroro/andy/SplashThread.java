package com.braroro.andy;

import android.content.Intent;

/**
 * Waits out the splash time on its own monitor (a tap notifies it to end early), then starts
 * MainActivity and finishes the splash screen.
 */
class SplashThread extends Thread {
	final SplashScreen activity;

	SplashThread(SplashScreen splashScreen) {
		activity = splashScreen;
	}

	@Override
	public void run() {
		try {
			synchronized (this) {
				wait(activity._splashTime);
			}
		} catch (InterruptedException ex) {
		} finally {
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}

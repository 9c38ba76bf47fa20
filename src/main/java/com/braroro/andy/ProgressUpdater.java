/*
 * Polls the AudioPlayer's position every 200 ms and writes it to the progress bar until stop() is
 * called.
 */
package com.braroro.andy;

import java.util.concurrent.atomic.AtomicBoolean;

class ProgressUpdater implements Runnable {
	final AudioPlayer owner;
	/**
	 * Atomic so that a stop() called on another thread is seen by the polling loop.
	 */
	private AtomicBoolean stopped;

	ProgressUpdater(AudioPlayer audioPlayer) {
		owner = audioPlayer;
		stopped = new AtomicBoolean(false);
	}
	
	public void stop() {
		stopped.set(true);
	}

	public void run() {
		while(!stopped.get()) {
			owner.progressBar.setProgress(owner.player.getCurrentPosition());
	        try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}

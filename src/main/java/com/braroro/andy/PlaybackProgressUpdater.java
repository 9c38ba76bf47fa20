package com.braroro.andy;

/**
 * Shows the playback position, in seconds, on the counter and runs again every second while the
 * recording plays.
 */
class PlaybackProgressUpdater implements Runnable {
	final RecordAudioActivity activity;

	PlaybackProgressUpdater(RecordAudioActivity recordAudioActivity) {
		activity = recordAudioActivity;
	}

	public void run() {
		if (activity.playing && activity.player != null) {
			activity.counterView.setText(String.valueOf(activity.player.getCurrentPosition() / 1000));
			activity.handler.postDelayed(this, 1000);
		}
	}
}

/*
 * When playback ends, stops the AudioPlayer's progress thread and writes the final position to the
 * bar itself, instead of leaving the last polled value.
 */
package com.braroro.andy;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer owner;

	PlaybackCompletionListener(AudioPlayer audioPlayer) {
		owner = audioPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {        
        owner.progressUpdater.stop();
        owner.progressBar.setProgress(mp.getCurrentPosition());
        
    }
}

/*
 * Plays audio from a file descriptor with MediaPlayer and mirrors the playback position on the
 * playBackPb progress bar. The constructor prepares the player and sizes the bar to the duration.
 * startPlayback starts the audio and a background ProgressUpdater thread, which
 * PlaybackCompletionListener stops at the end. The prepared flag, guarded by the instance lock,
 * records whether the player can start without another prepare(), because stop() leaves
 * MediaPlayer needing one.
 */
package com.braroro.andy;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.FileDescriptor;
import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener {

	MediaPlayer player;
	/**
	 * Becomes true only if the constructor's prepare succeeds; a failure leaves it false, so
	 * resume() tries prepare() again.
	 */
	boolean prepared = false;
	ProgressBar progressBar;
	ProgressUpdater progressUpdater = null;
	public AudioPlayer(Activity activity, FileDescriptor fd) {
		player = new MediaPlayer();
		progressBar = (ProgressBar) activity.findViewById(R.id.playBackPb);
		try {
			player.setDataSource(fd);
			player.prepare();
			prepared = true;
			progressBar.setMax(player.getDuration());
			player.setOnCompletionListener(this);
			player.setVolume(100, 100);
		} catch (Exception e) {
			Toast.makeText(activity, "Couldn't download audio,  uh oh!",
					Toast.LENGTH_LONG).show();
		}
	}
	
	public void startPlayback() {
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		progressUpdater = new ProgressUpdater(this);
        player.start();  
        (new Thread(progressUpdater)).start();
	}
	
	public void resume() {
		if(!player.isPlaying()) {
			try {
				synchronized(this) {
					if(!prepared)	player.prepare();
					startPlayback();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		player.stop();
		synchronized(this) {
			prepared = false;
		}
	}

	public void pause() {
		player.pause();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void release() {
		if(player.isPlaying()) stop();
		player.release();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized(this) {
			prepared = false;
		}
	}
}

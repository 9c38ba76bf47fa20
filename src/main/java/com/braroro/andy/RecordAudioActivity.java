/*
 * Records microphone audio into a 3GPP file on external storage, plays it back and returns its
 * path to the caller. doRecord and doPlayback switch between idle, recording and playing, using
 * the recording, playing and hasRecording flags, so recording and playback never run together. A
 * countdown timer runs while recording, and a handler posts a playback progress task. onPause
 * releases both the recorder and the player.
 */
package com.braroro.andy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class RecordAudioActivity extends Activity {
	/**
	 * Static and set again in each constructor, so every instance writes to the same file path.
	 */
	private static String outputPath = null;

	CountDownTimer countDownTimer;
	TextView counterView;

	private ImageView recordButton = null;
	private ImageView playButton = null;

	private MediaRecorder recorder = null;
	MediaPlayer player = null;

	boolean canRecord = true;
	boolean canPlay = true;

	boolean recording = false;
	boolean hasRecording = false;
	boolean playing = false;

	int sessionKey = 1089184018;
	int sessionSalt = 283877650;
	String logTag = "RecordAudioActivity";

	private boolean startRecording() {
		// Returns false when prepare fails; the recorder is then released and set to null so
		// nothing later uses it half set up.
		boolean started = true;
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setOutputFile(outputPath);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			recorder.prepare();
			recorder.start();
			recording = true;
		}
		catch (IOException e) {
			Log.e(logTag, "prepare() failed: " + e.getMessage());
			recorder.release();
			recorder = null;
			started = false;
		}
		return started;
	}

	private void stopRecording() {
		// Needs an active recorder; stop on a null recorder would throw, so callers check
		// recording first.
		recorder.stop();
		recorder.release();
		recorder = null;
		countDownTimer.cancel();

		// hasRecording becomes true only when a recording really was running, which lets
		// doPlayback allow playback.
		if (recording) {
			recording = false;
			hasRecording = true;
		}
	}

	private void startPlayback() {
		player = new MediaPlayer();
		try {
			player.setDataSource(outputPath);
			player.prepare();
			player.start();
			playing = true;
			// The progress task is posted only after playback starts; if the file cannot be opened
			// the player is released and playing stays false.
			handler.post(updateRunnable);
		}
		catch (IOException e) {
			player.release();
			player = null;
		}
	}

	private void stopPlayback() {
		player.release();
		player = null;
		playing = false;
	}

	public void doPlayback(View view) {
		if (playing) {
			stopPlayback();
		}
		else {
			// Checks run in order: still recording, nothing recorded, then play. So a press while
			// recording only shows a message.
			if (recording) {
				Toast.makeText(getApplicationContext(), "You're still recording...", Toast.LENGTH_LONG).show();
			}
			else if (!hasRecording) {
				Toast.makeText(getApplicationContext(), "Nothing to play, yet", Toast.LENGTH_LONG).show();
			}
			else if (!playing) {
				startPlayback();
			}

		}

	}

	public void doRecord(View view) {

		// A press during playback only shows a message; otherwise it stops an active recording or
		// tries to start one, with the timer started only if starting succeeded.
		if (playing) {
			Toast.makeText(getApplicationContext(), "You're still playing....", Toast.LENGTH_LONG).show();
		}
		else if (recording) {
			stopRecording();
			countDownTimer.cancel();
			recordButton.setBackgroundResource(R.drawable.rc_gold_faint);
		}
		else if (startRecording()) {
			countDownTimer.start();
			recordButton.setBackgroundResource(R.drawable.rc_gold_light);
		}
	}

	private int sampleRate = 8000;

	private AudioRecord audioRecord = null;
	private AudioManager audioManager = null;

	private AudioTrack audioTrack = null;

	byte[] buffer = new byte[sampleRate];

	public void onCancel(View view) {
		this.finish();
	}

	Handler handler = new Handler();

	private Runnable updateRunnable = new PlaybackProgressUpdater(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rc_audio);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		recordButton = (ImageView) findViewById(R.id.recordIv);
		playButton = (ImageView) findViewById(R.id.playIv);
		counterView = (TextView) findViewById(R.id.counterTv);

		countDownTimer = new RecordCountdownTimer(this, 60000, 1000);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public void onOk(View view) {

		// The file path is returned only when something was recorded; otherwise the activity
		// finishes without setting a result.
		if (hasRecording) {
			Intent intent = new Intent();
			intent.putExtra("FilePath", outputPath);
			this.setResult(RESULT_OK, intent);
			if (getParent() == null) {
				setResult(RESULT_OK, intent);
			}
			else {
				getParent().setResult(RESULT_OK, intent);
			}
		}
		finish();
	}

	@Override
	public void onPause() {

		countDownTimer.cancel();
		// Releasing here frees the microphone and player when the screen leaves the foreground;
		// the flags are cleared so the buttons start from idle on return.
		if (recorder != null) {
			recorder.release();
			recorder = null;
			recording = false;
		}

		if (player != null) {
			player.release();
			player = null;
			playing = false;
		}

		super.onPause();
	}

	public RecordAudioActivity() {
		Environment.getExternalStorageState();
		outputPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		outputPath += "/aud.3gp";

	}

}

package com.braroro.andy;

import android.os.CountDownTimer;

/**
 * Counts down the recording time left on the counter and stops the recording when the limit is
 * reached.
 */
class RecordCountdownTimer extends CountDownTimer {
	final RecordAudioActivity activity;

	RecordCountdownTimer(RecordAudioActivity recordAudioActivity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = recordAudioActivity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.counterView.setText(String.valueOf(millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		activity.counterView.setText("0");
		// The same path as pressing the record button while recording.
		if (activity.recording) {
			activity.doRecord(null);
		}
	}
}

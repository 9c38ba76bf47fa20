/*
 * Click listener that passes the activity's respId to downloadMedia, so the download targets
 * whichever post respId names at click time.
 */
package com.braroro.andy;

import android.view.View;

/**
 * Downloads the replied post's audio (media type 4).
 */
class AudioDownloadClickListener implements View.OnClickListener {
	final DoReportActivity activity;

	AudioDownloadClickListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	@Override
    public void onClick(View v) {
    	activity.downloadMedia(activity.respId, 4);
    }
}

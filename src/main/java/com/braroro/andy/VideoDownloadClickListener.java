/*
 * Click listener that passes the activity's respId to downloadMedia when clicked, so the download
 * targets whichever post respId names at that moment.
 */
package com.braroro.andy;

import android.view.View;

/**
 * Downloads the replied post's video (media type 8).
 */
class VideoDownloadClickListener implements View.OnClickListener {
	final DoReportActivity activity;

	VideoDownloadClickListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	@Override
    public void onClick(View v) {
		activity.downloadMedia(activity.respId, 8);
    }
}

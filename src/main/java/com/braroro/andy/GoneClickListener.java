package com.braroro.andy;

import android.view.View;

/**
 * Downloads the replied post's video (media type 8).
 */
class GoneClickListener implements View.OnClickListener {
	final DoReportActivity activity;

	GoneClickListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	@Override
    public void onClick(View v) {
		activity.downloadMedia(activity.respId, 8);
    }
}

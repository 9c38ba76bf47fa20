package com.braroro.andy;

import android.view.View;

/**
 * Downloads the current response's media, passing GONE as the visibility argument.
 */
class GoneClickListener implements View.OnClickListener {
	final DoReportActivity activity;

	GoneClickListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	@Override
    public void onClick(View v) {
		activity.downloadMedia(activity.respId, View.GONE);
    }
}

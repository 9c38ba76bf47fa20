package com.braroro.andy;

import android.view.View;

/**
 * Same as GoneClickListener but passes INVISIBLE, which keeps the view's space in the layout.
 */
class InvisibleClickListener implements View.OnClickListener {
	final DoReportActivity activity;

	InvisibleClickListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	@Override
    public void onClick(View v) {
    	activity.downloadMedia(activity.respId, View.INVISIBLE);
    }
}

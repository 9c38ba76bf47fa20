/*
 * Long-press handler that detaches a photo, audio or video from the report by hiding its size
 * label and clearing its attached flag in the app.
 */
package com.braroro.andy;

import android.view.View;

class ReportLongClickListener implements View.OnLongClickListener {
	final DoReportActivity activity;

	ReportLongClickListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	@Override
    public boolean onLongClick(View v) {
        boolean consumed = true;
        if(v == activity.takePhotoIv) {
        	activity.photoSizeTv.setVisibility(View.GONE);
        	activity.app.photoAttached = false;
        	activity.noOp();
        } else if(v == activity.takeAudioIv) {
        	activity.audioSizeTv.setVisibility(View.GONE);
        	activity.app.audioAttached = false;
        } else if(v == activity.takeVideoIv) {
        	activity.videoSizeTv.setVisibility(View.GONE);
        	activity.app.videoAttached = false;
        } else consumed = false;
        return consumed;
    }
}

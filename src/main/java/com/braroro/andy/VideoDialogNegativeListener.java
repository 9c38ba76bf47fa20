package com.braroro.andy;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * The gallery choice of the video dialog: picks an existing video.
 */
class VideoDialogNegativeListener implements DialogInterface.OnClickListener {
	final DoReportActivity activity;

	VideoDialogNegativeListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	public void onClick(DialogInterface dialog, int id) {
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		// The request code identifies a picked video in onActivityResult.
		activity.startActivityForResult(pickIntent, DoReportActivity.SELECT_VIDEO);
	}
}

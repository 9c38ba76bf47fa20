package com.braroro.andy;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * The gallery choice of the photo dialog: picks an existing image.
 */
class PhotoDialogNegativeListener implements DialogInterface.OnClickListener {
	final DoReportActivity activity;

	PhotoDialogNegativeListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	public void onClick(DialogInterface dialog, int id) {
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The request code identifies a picked photo in onActivityResult.
		activity.startActivityForResult(pickIntent, DoReportActivity.SELECT_PHOTO);
	}
}

/*
 * Dialog button listener that launches the system camera to save a photo into a file on external
 * storage, with request code CAMERA_PHOTO.
 */
package com.braroro.andy;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

class CaptureImageClickListener implements DialogInterface.OnClickListener {
	final DoReportActivity activity;

	CaptureImageClickListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	public void onClick(DialogInterface dialog, int id) {
    	Intent takePictureIntent = new Intent(
    			MediaStore.ACTION_IMAGE_CAPTURE);
    	// The name and Uri are left on the activity because the capture intent writes to
    	// EXTRA_OUTPUT and returns no path of its own.
    	activity.mediaFileName = AppUtils.CAMERA_PHOTO_NAME;
    	File file = new File(
            Environment.getExternalStorageDirectory(),
            activity.mediaFileName); 
    	activity.mediaUri = Uri.fromFile(file);
    	takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
    			file)); 
    	activity.startActivityForResult(takePictureIntent, DoReportActivity.CAMERA_PHOTO);
        }
}

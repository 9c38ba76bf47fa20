/*
 * Dialog button listener that starts the system video recorder, asking it to write to a file at
 * the root of external storage, and reports back with request code CAMERA_VIDEO.
 */
package com.braroro.andy;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

class CaptureVideoClickListener implements DialogInterface.OnClickListener {
	final DoReportActivity activity;

	CaptureVideoClickListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	public void onClick(DialogInterface dialog, int id) {
		activity.mediaFileName = "video.mp4";   
		File file = new File(
            Environment.getExternalStorageDirectory(), 
            "vid.mp4"); 
		// mediaUri is set to the same file passed as EXTRA_OUTPUT, so the activity holds the
		// recording's location.
		activity.mediaUri = Uri.fromFile(file);
	    Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	    videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
	    		file)); 
	    activity.startActivityForResult(videoIntent, DoReportActivity.CAMERA_VIDEO);
        }
}

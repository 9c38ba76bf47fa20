/*
 * Click listener that opens PhotoPreviewActivity for a file path fixed when the listener is built.
 */
package com.braroro.andy;

import android.content.Intent;
import android.view.View;

class OpenPhotoPreviewListener implements View.OnClickListener {
	final DoReportActivity activity;
    private final String filePath;

	OpenPhotoPreviewListener(DoReportActivity doReportActivity, 
			String mFilePath) {
		activity = doReportActivity;
		filePath = mFilePath;
	}

	@Override
    public void onClick(View v) {
        Intent previewIntent = new  Intent(activity,
        		PhotoPreviewActivity.class);
        // The path travels under the MediaFilePath extra key, which the preview screen has to use
        // to read it.
        previewIntent.putExtra("MediaFilePath", filePath);
        activity.startActivity(previewIntent);
    }
}

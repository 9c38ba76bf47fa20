/*
 * Shows one photo in full screen from the file path given in the launching intent, loading it
 * through the shared image loader. The loader's cache is cleared when the screen is destroyed.
 */
package com.braroro.andy;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;

public class PhotoPreviewActivity extends Activity {
	
	
	
	BraroroApplication app;
	ImageView imageView;

	String logTag = "PhotoPreview";
	Activity activity;

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_preview);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		app = BraroroApplication.getInstance();
		activity = this;
		imageView = (ImageView)findViewById(R.id.photoIv);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String filePath = bundle.getString("MediaFilePath");
			// The path is set as the view tag as well as given to the loader.
			imageView.setTag(filePath);
			app.imageLoader.display(filePath, imageView);
		}

	}

	public void onDestroy() {

		// Clears the shared loader's cache, so images cached by other screens are dropped too.
		app.imageLoader.clearCache();
		super.onDestroy();
	}

}

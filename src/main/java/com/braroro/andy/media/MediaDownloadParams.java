/*
 * Bundles what one media download needs into one object: the activity, the source URL, the target
 * path and the media type.
 */
package com.braroro.andy.media;

import android.app.Activity;

public class MediaDownloadParams {
	
	public Activity activity;
	public String url, path;
	public int mediaType;
	
	public MediaDownloadParams(Activity act, String u, String p, int type) {
		activity = act;
		url = u;
		path = p;
		mediaType = type;
	}

}

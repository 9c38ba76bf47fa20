/*
 * Bundles the activity, media type name, file path, post id and flag bits handed to one upload
 * task.
 */
package com.braroro.andy.media;

import android.app.Activity;

public class MediaUploadParams {
	
	public Activity activity;
	public String filePath, type, postId;
	public int flags;
	
	public MediaUploadParams(Activity act, String t, String f, String id, int fls) {
		activity = act;
		type = t;
		filePath = f;
		postId = id;
		flags = fls;
	}

}

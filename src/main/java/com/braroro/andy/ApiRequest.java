package com.braroro.andy;

import android.app.Activity;

/**
 * One call to the app's server: the path under the server address, the form fields (keys and
 * values paired by position), the activity that asked, the R.id.api_type_* id that names the
 * handler of the answer, and whether it is sent as a POST (otherwise a GET with a query).
 */
public class ApiRequest {
	public final String path;
	public final Activity activity;
	public final String[] keys;
	public final String[] values;
	public final int apiTypeId;
	public final boolean post;

	public ApiRequest(String path, Activity activity, String[] keys, String[] values, int apiTypeId, boolean post) {
		this.path = path;
		this.activity = activity;
		this.keys = keys;
		this.values = values;
		this.apiTypeId = apiTypeId;
		this.post = post;
	}
}

package com.braroro.andy.media;

import android.app.ProgressDialog;

import com.braroro.andy.BraroroApplication;

public class SharedState {
	/**
	 * Holds state shared between the media tasks:
	 *     progressDialog - the download progress dialog
	 *     app - the BraroroApplication singleton instance
	 */
	static ProgressDialog progressDialog;
	static BraroroApplication app;

}

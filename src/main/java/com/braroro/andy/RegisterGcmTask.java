/*
 * Registers the device for cloud messaging off the UI thread, saves the registration ID through
 * AppUtils and copies it into the activity's gcmRegId and regId. The result is a status message,
 * which is passed to onRegistrationResult on the UI thread; that method is an empty hook that
 * subclasses can override.
 */
package com.braroro.andy;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class RegisterGcmTask extends AsyncTask<Void, Void, String> {
	final DoReportActivity activity;

	RegisterGcmTask(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	@Override
	protected String doInBackground(Void... params) {
		String msg = "";
		try {
			// The messaging client is created once and cached on the activity for later tasks.
			if (activity.gcm == null) {
				activity.gcm = GoogleCloudMessaging.getInstance(activity.context);
			}
			activity.gcmRegId = activity.gcm.register(
					"YOUR_GCM_SENDER_ID");
			msg = "Device registered, registration ID=" + activity.gcmRegId;

			AppUtils.doNothing();

			// Persist the registration ID so there is no need to register again.
			AppUtils.storeRegistrationId(activity.context,
					activity.gcmRegId);
			activity.regId = activity.gcmRegId;
		} catch (IOException ex) {
			msg = "Error :" + ex.getMessage();
		}
		return msg;
	}

	protected void onRegistrationResult(String msg) {
	}

	@Override
	protected void onPostExecute(String msg) {
		onRegistrationResult(msg);
	}
}

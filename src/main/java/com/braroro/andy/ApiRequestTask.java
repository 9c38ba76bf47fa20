/*
 * Runs one server call per task. onPreExecute runs on the main thread and may open the progress
 * dialog. doInBackground keeps requests[0] in the request field and sends it through send and
 * encode. onPostExecute, back on the main thread, closes the dialog and passes the text to the
 * handler chosen by apiTypeId. Only the first request passed to execute is used. Network errors
 * and non-2xx statuses both come back as the JSON text from failure, so a handler always receives
 * a string rather than an exception.
 */
package com.braroro.andy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends an ApiRequest to the server (R.string.server_url + path) off the main thread and hands
 * the answer, a JSON text, to the handler its api type names. While it runs, a non-empty
 * progress message is shown in a ProgressDialog; a blocking task's dialog cannot be cancelled.
 * When the server cannot be reached the handler gets {"success":false,...} with the error.
 */
public class ApiRequestTask extends AsyncTask<ApiRequest, Void, String> {

	static final String TAG = "ApiRequestTask";
	/**
	 * Timeouts are in milliseconds: 15 s to connect and 30 s per read. Either one expiring throws
	 * an IOException, which doInBackground turns into a failure answer.
	 */
	static final int CONNECT_TIMEOUT_MS = 15000;
	static final int READ_TIMEOUT_MS = 30000;

	final Activity activity;
	final String progressMessage;
	final boolean blocking;
	/**
	 * Set only when onPreExecute shows a dialog; onPostExecute dismisses it and sets it back to
	 * null.
	 */
	ProgressDialog progressDialog;
	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground has returned.
	 */
	ApiRequest request;

	public ApiRequestTask(Activity activity, String progressMessage, boolean blocking) {
		this.activity = activity;
		this.progressMessage = progressMessage;
		this.blocking = blocking;
	}

	@Override
	protected void onPreExecute() {
		// A null or empty message means no dialog at all, so progressDialog stays null.
		if (activity != null && progressMessage != null && progressMessage.length() > 0) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(progressMessage);
			progressDialog.setIndeterminate(true);
			// A non-blocking dialog can be closed with the back key, but that closes only the
			// dialog; the request still finishes and its answer is still handled.
			progressDialog.setCancelable(!blocking);
			progressDialog.show();
		}
	}

	@Override
	protected String doInBackground(ApiRequest... requests) {
		request = requests[0];
		try {
			return send(request);
		} catch (IOException e) {
			Log.e(TAG, "Request " + request.path + " failed: " + e);
			return failure("Could not reach the server: " + e.getMessage());
		}
	}

	/**
	 * For a GET the encoded fields become the query, joined with & when the path already has a
	 * '?'. For example, path "posts?x=1" with key "n" and value "a b" gives the server url plus
	 * "posts?x=1&n=a+b".
	 */
	String send(ApiRequest req) throws IOException {
		String base = BraroroApplication.getInstance().getString(R.string.server_url);
		String query = encode(req.keys, req.values);
		String address = base + req.path;
		if (!req.post && query.length() > 0) {
			address += (address.indexOf('?') < 0 ? "?" : "&") + query;
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			conn.setUseCaches(false);
			if (req.post) {
				// The POST body is the same encoded text a GET would put in the query. Its byte
				// length is fixed up front, so the body is streamed with a known length.
				byte[] body = query.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}

			// Any status outside 200 to 299 becomes a failure answer, and the body is not read.
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				return failure("Server error " + status);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				AppUtils.copyStream(in, buf);
				// The whole body is decoded as UTF-8 and returned as unparsed text.
				return buf.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// Runs on every exit from the try block, including the early failure return for a bad
			// status.
			conn.disconnect();
		}
	}

	/** Form-encoded key=value pairs joined with ampersands; a null value is sent empty. */
	static String encode(String[] keys, String[] values) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (keys == null) {
			return "";
		}
		for (int i = 0; i < keys.length; i++) {
			// A null value, or a key with no value at that position, is sent as "key=". Values
			// beyond keys.length are ignored.
			String value = (values != null && i < values.length && values[i] != null) ? values[i] : "";
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(keys[i], "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	/** An answer that every response class reads as success false with the given message. */
	static String failure(String message) {
		String quoted = JSONObject.quote(message);
		// JSONObject.quote escapes the message and adds the quotes, so a message containing " or \
		// still gives valid JSON. The same text fills both error_message and message.
		return "{\"success\":false,\"error_code\":0,\"error_message\":" + quoted + ",\"message\":" + quoted + "}";
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the activity's window is already gone
			}
			progressDialog = null;
		}

		BraroroApplication app = BraroroApplication.getInstance();
		// The request's own activity wins, with the constructor's as the fallback; from is null
		// when neither is set.
		Activity from = request.activity != null ? request.activity : activity;
		int type = request.apiTypeId;
		// Text posts and vehicle registrations go straight to the asking activity when it has the
		// matching class, and otherwise to the application.
		if (type == R.id.api_type_get_latest_posts) {
			app.handlePostsResponse(result);
		} else if (type == R.id.api_type_get_vehicle_info) {
			app.handleVehicleResponse(from, result);
		} else if (type == R.id.api_type_do_post_text) {
			if (from instanceof DoReportActivity) {
				((DoReportActivity) from).onTextPosted(from, result);
			} else {
				app.onPostSubmitted(from, result);
			}
		} else if (type == R.id.api_type_do_register_vehicle) {
			if (from instanceof RegisterVehicleActivity) {
				((RegisterVehicleActivity) from).onRegisterResult(result);
			} else {
				app.onVehicleRegistered(from, result);
			}
		} else {
			// An unknown type is only logged, and the answer is dropped.
			Log.e(TAG, "No handler for api type " + type + " (" + request.path + ")");
		}
	}
}

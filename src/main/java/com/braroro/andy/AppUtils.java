package com.braroro.andy;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the activities and services. Post times are seconds since the epoch.
 */
public class AppUtils {

	static final String TAG = "AppUtils";

	static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	static final String PROPERTY_REG_ID = "registration_id";

	/** The camera writes its photo here (see CaptureImageClickListener). */
	static final String CAMERA_PHOTO_NAME = "pic.jpg";

	/** The compressed photo that is uploaded after a post (see DoReportActivity). */
	static final String COMPRESSED_PHOTO_NAME = "c_pic.jpg";

	/**
	 * True when Google Play services can be used. Otherwise shows the error dialog when the user
	 * can fix the problem, or logs that the device is not supported.
	 */
	public static boolean checkPlayServices(Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
			}
			return false;
		}
		return true;
	}

	/**
	 * Scales the photo at path (an empty path means the camera's photo in external storage) to fit
	 * within maxWidth x maxHeight, writes it as JPEG to c_pic.jpg in external storage and returns
	 * the size of that file in bytes, or 0 when the photo cannot be read or written.
	 */
	public static long compressPhoto(int maxWidth, int maxHeight, String path) {
		File source;
		if (path == null || path.length() == 0) {
			source = new File(Environment.getExternalStorageDirectory(), CAMERA_PHOTO_NAME);
		} else {
			source = new File(path);
		}
		File target = new File(Environment.getExternalStorageDirectory(), COMPRESSED_PHOTO_NAME);

		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			Log.e(TAG, "Cannot read photo " + source);
			return 0;
		}

		// Power-of-two subsampling first, then an exact scale to fit the box.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		while (bounds.outWidth / (opts.inSampleSize * 2) >= maxWidth
				&& bounds.outHeight / (opts.inSampleSize * 2) >= maxHeight) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
		if (bitmap == null) {
			Log.e(TAG, "Cannot decode photo " + source);
			return 0;
		}

		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		if (scale < 1f) {
			int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(target);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			Log.e(TAG, "Cannot write photo " + target + ": " + e);
			return 0;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "Cannot close " + target + ": " + e);
				}
			}
		}
		return target.length();
	}

	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		final int bufferSize = 1024;
		byte[] bytes = new byte[bufferSize];
		int count;
		while ((count = is.read(bytes, 0, bufferSize)) != -1) {
			os.write(bytes, 0, count);
		}
	}

	/** Deliberately does nothing. */
	public static void doNothing() {
	}

	/** The date and time of a post time given in seconds since the epoch. */
	public static String formatDate(int seconds) {
		SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy, HH:mm", Locale.US);
		return format.format(new Date(seconds * 1000L));
	}

	/** How long ago a time given in seconds since the epoch was, e.g. "5 minutes ago". */
	public static String timeAgo(long seconds) {
		long diff = System.currentTimeMillis() / 1000L - seconds;
		if (diff < 60) {
			return "just now";
		}
		long minutes = diff / 60;
		if (minutes < 60) {
			return minutes == 1 ? "a minute ago" : minutes + " minutes ago";
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours == 1 ? "an hour ago" : hours + " hours ago";
		}
		long days = hours / 24;
		if (days < 30) {
			return days == 1 ? "yesterday" : days + " days ago";
		}
		long months = days / 30;
		if (months < 12) {
			return months == 1 ? "a month ago" : months + " months ago";
		}
		long years = days / 365;
		return years <= 1 ? "a year ago" : years + " years ago";
	}

	/** The file path behind a content Uri, or the Uri's own path when the provider gives none. */
	public static String getRealPathFromUri(Context context, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
					return cursor.getString(columnIndex);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Cannot resolve " + uri + ": " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uri.getPath();
	}

	/** The stored GCM registration id, or "" when none is stored. */
	public static String getRegistrationId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void storeRegistrationId(Context context, String regId) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	/** A byte count as text, e.g. 1536 gives "1.5 KiB" (binary) or "1.5 kB" when si is true. */
	public static String humanReadableSize(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) {
			return bytes + " B";
		}
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/** Parses a date written as yyyy-MM-dd. */
	public static Date parseDate(String s) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(s);
	}

	/** The int value of s, or 0 when s is null or not a number. */
	public static int parseIntSafe(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The long value of s, or 0 when s is null or not a number. */
	public static long parseLongSafe(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

/*
 * Reads and writes the app's settings. loadPreferences fills the static fields in one pass.
 * getNickname, getPhone and isPhoneConfirmed read storage on every call instead of the fields. A
 * caller that writes with a put and then reads a static field must call loadPreferences in between
 * to see the new value.
 */
package com.braroro.andy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored settings, kept in the default SharedPreferences (the same file the settings
 * screen writes). loadPreferences copies every value into the static fields; the put methods
 * write one value and leave the fields as they are.
 */
public class AppPrefs {

	public static final String KEY_NICKNAME = "pref_key_nickname";
	public static final String KEY_PHONE = "pref_key_phone";
	public static final String KEY_PHONE_CONFIRMED = "pref_key_phone_confirmed";
	public static final String KEY_ALERT_SPEED = "pref_key_alert_speed";
	public static final String KEY_ANON_USER_COOKIE = "anon_user_cookie";
	public static final String KEY_FIRST_USE = "first_use";
	public static final String KEY_POST_ATTEMPTED = "post_attempted";
	public static final String KEY_UNLOCK_GROUP_SMS = "unlock_group_sms";
	public static final String KEY_UNLOCK_MPESA = "unlock_mpesa";
	public static final String KEY_BUZZ_DAY = "buzz_day";
	public static final String KEY_DAILY_BUZZ_COUNT = "daily_buzz_count";

	/**
	 * These defaults serve both as the fields' starting values and as the fallbacks in
	 * loadPreferences and getNickname, so a missing key reads the same before and after loading.
	 */
	public static final String DEFAULT_NICKNAME = "msafiri";
	public static final int DEFAULT_ALERT_SPEED = 80;

	public static String nickname = DEFAULT_NICKNAME;
	public static String phone = "";
	/** Speed in km/h above which the speed watch alerts. */
	public static int alertSpeed = DEFAULT_ALERT_SPEED;
	/**
	 * 0 is both the starting value and the fallback when no cookie has been stored.
	 */
	public static long anonUserCookie = 0;
	public static boolean firstUse = true;
	public static boolean postAttempted = false;
	public static boolean unlockGroupSms = false;
	public static boolean unlockMpesa = false;
	/** Day of the month of the last counted buzz. */
	public static int buzzDay = 0;
	/**
	 * Starts at 0 and reads 0 from storage until a count is written under KEY_DAILY_BUZZ_COUNT.
	 */
	public static int dailyBuzzCount = 0;

	static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void loadPreferences(Context context) {
		SharedPreferences sp = prefs(context);
		nickname = sp.getString(KEY_NICKNAME, DEFAULT_NICKNAME);
		phone = sp.getString(KEY_PHONE, "");
		alertSpeed = sp.getInt(KEY_ALERT_SPEED, DEFAULT_ALERT_SPEED);
		anonUserCookie = sp.getLong(KEY_ANON_USER_COOKIE, 0);
		// Falls back to true, so a fresh install with nothing stored counts as first use.
		firstUse = sp.getBoolean(KEY_FIRST_USE, true);
		postAttempted = sp.getBoolean(KEY_POST_ATTEMPTED, false);
		unlockGroupSms = sp.getBoolean(KEY_UNLOCK_GROUP_SMS, false);
		unlockMpesa = sp.getBoolean(KEY_UNLOCK_MPESA, false);
		buzzDay = sp.getInt(KEY_BUZZ_DAY, 0);
		dailyBuzzCount = sp.getInt(KEY_DAILY_BUZZ_COUNT, 0);
	}

	public static String getNickname(Context context) {
		return prefs(context).getString(KEY_NICKNAME, DEFAULT_NICKNAME);
	}

	public static String getPhone(Context context) {
		return prefs(context).getString(KEY_PHONE, "");
	}

	/**
	 * This flag has no static field, so it is read from storage on each call.
	 */
	public static boolean isPhoneConfirmed(Context context) {
		return prefs(context).getBoolean(KEY_PHONE_CONFIRMED, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// commit writes synchronously, blocking the calling thread until the value is stored; its
		// boolean result is ignored.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}

package com.braroro.andy;

import android.preference.Preference;

/**
 * The settings screen's "confirm phone" entry: runs the screen's confirm action, which tells the
 * user the confirmation is under way (the confirmation itself arrives as a push message).
 */
class PhoneConfirmClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	PhoneConfirmClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public boolean onPreferenceClick(Preference preference) {
		activity.onConfPhoneBtn(null);
		return true;
	}
}

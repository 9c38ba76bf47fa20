/*
 * Checks two settings screens: SettingActivity, with a nickname field and an OK button, and the
 * preference list of SettingsActivity. The nickname tests store a nickname first, edit the field,
 * press the button found as the second child of the field's parent, and read the result back
 * through AppPrefs.getNickname. clickPreference finds a row in the list adapter by preference key,
 * clicks it and idles the main looper so its dialog or action runs. The last test writes through
 * the preferences and checks that AppPrefs.loadPreferences reads each key back, with alert speed
 * parsed to an int.
 */
package com.braroro.andy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void nicknameScreenShowsAndSavesNickname() {
		AppPrefs.putString(app, AppPrefs.KEY_NICKNAME, "Wanjiru");
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		EditText nickname = (EditText) screen.findViewById(R.id.nicknameEt);
		assertEquals("Wanjiru", nickname.getText().toString());
		nickname.setText("Otieno");
		((ViewGroup) nickname.getParent()).getChildAt(1).performClick(); // OK
		// Saved at once on OK, and the screen finishes.
		assertEquals("Otieno", AppPrefs.getNickname(app));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyNicknameSavesDefault() {
		AppPrefs.putString(app, AppPrefs.KEY_NICKNAME, "Wanjiru");
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		EditText nickname = (EditText) screen.findViewById(R.id.nicknameEt);
		nickname.setText("");
		((ViewGroup) nickname.getParent()).getChildAt(1).performClick();
		// An empty entry is stored as the default nickname msafiri, not as empty text.
		assertEquals("msafiri", AppPrefs.getNickname(app));
	}

	static void clickPreference(SettingsActivity screen, String key) {
		ListView list = screen.getListView();
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// The adapter can hold items that are not Preference objects, so each item is
			// type-checked before its key is compared; the position is passed as both position and
			// id.
			if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// A key with no row fails the test instead of doing nothing.
		throw new AssertionError("no preference " + key);
	}

	@Test
	public void preferencesScreenSavesAlertSpeedAsIntAndConfirmsPhone() {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		clickPreference(screen, AppPrefs.KEY_ALERT_SPEED);
		EditTextPreference speed = (EditTextPreference) screen.findPreference(AppPrefs.KEY_ALERT_SPEED);
		// In this test's fresh state the dialog opens showing 80.
		assertEquals("80", speed.getEditText().getText().toString());
		speed.getEditText().setText("95");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Reloading proves that the text 95 was stored in a form AppPrefs reads as the int 95.
		AppPrefs.loadPreferences(app);
		assertEquals(95, AppPrefs.alertSpeed);

		clickPreference(screen, "pref_confirm_phone");
		assertEquals("Confirming your phone number. Please wait..", ShadowToast.getTextOfLatestToast());
	}

	/** What the preferences screen stores under its keys, AppPrefs reads back. */
	@Test
	public void preferencesRoundTripThroughAppPrefs() {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((EditTextPreference) screen.findPreference(AppPrefs.KEY_NICKNAME)).setText("Akinyi");
		((EditTextPreference) screen.findPreference(AppPrefs.KEY_PHONE)).setText("0712000111");
		((EditTextPreference) screen.findPreference(AppPrefs.KEY_ALERT_SPEED)).setText("70");
		// setText on an EditTextPreference writes to the shared preferences, so a reload sees all
		// three values.
		AppPrefs.loadPreferences(app);
		assertEquals("Akinyi", AppPrefs.nickname);
		assertEquals("0712000111", AppPrefs.phone);
		assertEquals(70, AppPrefs.alertSpeed);
		// getPhone reads the same stored value as the phone field.
		assertEquals("0712000111", AppPrefs.getPhone(app));
	}
}

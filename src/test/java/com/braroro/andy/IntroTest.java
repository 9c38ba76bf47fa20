/*
 * Drives the intro activity: each of the first three overlays must be visible and hide on a tap.
 * On the last screen, each of two buttons opens a dialog whose message carries an amount. The test
 * also checks that opening these dialogs leaves both unlock flags in AppPrefs off, and that
 * tapping the last screen itself finishes the activity.
 */
package com.braroro.andy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	/**
	 * Searches only the direct children of the screen, matching a Button by its exact label, and
	 * reads the newest alert dialog, so the click must show its dialog at once. A label that
	 * matches no button fails the test instead of returning null.
	 */
	static String clickAndReadDialog(ViewGroup screen, String label) {
		for (int i = 0; i < screen.getChildCount(); i++) {
			View child = screen.getChildAt(i);
			if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
				child.performClick();
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
			}
		}
		throw new AssertionError("no button " + label);
	}

	@Test
	public void overlaysAdvanceAndThankYouDialogsShowTheAmount() {
		KijichAppIntroActivity intro = Robolectric.buildActivity(KijichAppIntroActivity.class).setup().get();
		// Tapped in this order; each one must go from VISIBLE to GONE on its own tap.
		int[] overlays = { R.id.introScreen0, R.id.introScreen1, R.id.introScreen2 };
		for (int id : overlays) {
			assertEquals(View.VISIBLE, intro.findViewById(id).getVisibility());
			intro.findViewById(id).performClick();
			assertEquals(View.GONE, intro.findViewById(id).getVisibility());
		}
		ViewGroup last = (ViewGroup) intro.findViewById(R.id.introScreen3);
		String enjoy = clickAndReadDialog(last, "I'm enjoying it");
		assertTrue(enjoy, enjoy.contains("Mpesa 99.00"));
		String great = clickAndReadDialog(last, "This is a great idea!");
		assertTrue(great, great.contains("Mpesa 199.00"));
		// Showing the thank-you dialogs must not set either unlock flag.
		assertFalse(AppPrefs.unlockMpesa || AppPrefs.unlockGroupSms);
		assertFalse(intro.isFinishing());
		last.performClick();
		assertTrue(intro.isFinishing());
	}
}

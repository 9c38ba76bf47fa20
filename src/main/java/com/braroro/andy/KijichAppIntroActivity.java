/*
 * Shows an introduction made of stacked screen overlays that the user taps through, plus buttons
 * that open a thank-you dialog. onCreate loads AppPrefs first, so the unlock flags read by
 * showThanksDialog are current. Each overlay handler hides only the view that was tapped; the last
 * one closes the activity.
 */
package com.braroro.andy;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

public class KijichAppIntroActivity extends ActionBarActivity {
	static String logTag = "KijichAppIntroActivity";
	BraroroApplication app;
	TextView titleView = null, bodyView = null;

	/**
	 * amount appears only in the basic message; for example 99 yields "...99.00...". If either
	 * unlock flag is set, the special message replaces the basic one and the amount is not shown.
	 * The Ok button hands dismissal to IntroDismissListener.
	 */
	private void showThanksDialog(int amount, String title) {
		String basicMessage = "Thank-you! Mpesa " + 
				String.valueOf(amount) + 
				".00 to 0700-000-000 to unleash the app's potetial...";
		
		String specialMessage = 
				"Thank-you for your support. "
				+ "You can give us a 5-star rating on google play if you haven't yet!"; 
			
		String message  = basicMessage;	
		
		if(AppPrefs.unlockGroupSms || AppPrefs.unlockMpesa)
			message = specialMessage;
		
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("Ok", 
			new IntroDismissListener(this)).show();
	}

	public void onAskLaterClicked(View view) {
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = BraroroApplication.getInstance();
		// Loaded before any button can be pressed, because showThanksDialog reads the static
		// unlock flags.
		AppPrefs.loadPreferences(app);
		
		setContentView(R.layout.kijichapp_intro);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	public void onEnjoyItClicked(View view) {
		showThanksDialog(99, "I'm enjoying it");
	}

	public void onGreatItClicked(View view) {
		showThanksDialog(199, "This is a great idea!");
	}

	public void onLikeItClicked(View view) {
		Intent intent = new Intent();
		intent.putExtra("invite_contacts", true);
	}

	public void onPause() {
		super.onPause();
	}

	public void onScreen0Clicked(View view) {
		// Hiding each screen overlay reveals the one beneath, and the last screen closes the
		// activity.
		view.setVisibility(View.GONE);
	}

	public void onScreen1Clicked(View view) {
		view.setVisibility(View.GONE);
	}

	public void onScreen2Clicked(View view) {
		view.setVisibility(View.GONE);
	}

	public void onScreen3Clicked(View view) {
		finish();
	}
}

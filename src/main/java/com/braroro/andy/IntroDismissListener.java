/*
 * Closes the dialog it is attached to whichever button was pressed; the which argument is not
 * checked.
 */
package com.braroro.andy;

import android.content.DialogInterface;

/**
 * Dismisses the intro screen's thank-you dialog.
 */
class IntroDismissListener implements DialogInterface.OnClickListener {
	final KijichAppIntroActivity activity;

	IntroDismissListener(KijichAppIntroActivity kijichAppIntroActivity) {
		activity = kijichAppIntroActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package com.braroro.andy;

import android.content.DialogInterface;

/**
 * Dialog button that only cancels the dialog.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
	final BraroroApplication app;

	DialogCancelListener(BraroroApplication app) {
		this.app = app;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}

package com.braroro.andy;

import android.view.View;

class ToggleClickListener implements android.view.View.OnClickListener {
	final SafiriSalamaActivity owner;

	ToggleClickListener(SafiriSalamaActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The speed watch flag flips only when the change worked, so a refused GPS prompt leaves it off.
		if (owner.setLocationUpdates(!owner.app.speedWatchOn, owner.speedTv, owner.gpsStatusTv)) {
			owner.app.speedWatchOn = !owner.app.speedWatchOn;
			owner.updateStartButton(owner.app.speedWatchOn);
		}
	}
}

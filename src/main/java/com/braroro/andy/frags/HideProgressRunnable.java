package com.braroro.andy.frags;

import android.view.View;

class HideProgressRunnable implements Runnable {
	final HideProgressThread owner;
	
	HideProgressRunnable(HideProgressThread owner){
		this.owner = owner;
	}
	
	public void run() {
		// Runs on the UI thread because views may only be changed there.
		owner.owner.aboutView.setVisibility(View.GONE);
    }
}

/*
 * Hides the route map fragment's about view; run on the UI thread.
 */
package com.braroro.andy.frags;

import android.view.View;

class HideAboutRunnable implements Runnable {
	final HideAboutThread owner;
	
	HideAboutRunnable(HideAboutThread owner){
		this.owner = owner;
	}
	
	public void run() {
		owner.owner.aboutView.setVisibility(View.GONE);
    }
}

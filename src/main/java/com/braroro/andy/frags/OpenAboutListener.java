/*
 * When its view is clicked, opens the about screen from the route map fragment.
 */
package com.braroro.andy.frags;

import android.content.Intent;
import android.view.View;

import com.braroro.andy.matatumap.AboutActivity;

class OpenAboutListener implements android.view.View.OnClickListener {
	final RouteMapFragment owner;
	
    OpenAboutListener(RouteMapFragment owner) {
        this.owner = owner;
    }
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		intent.setClass(owner.activity, AboutActivity.class);
		
		owner.startActivity(intent);
	}
}

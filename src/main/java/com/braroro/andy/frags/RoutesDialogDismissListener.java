/*
 * When its button is clicked, closes the routes dialog it belongs to.
 */
package com.braroro.andy.frags;

import android.view.View;

class RoutesDialogDismissListener implements android.view.View.OnClickListener {
	final RouteMapFragment.RoutesDialogFragment owner;
	
    RoutesDialogDismissListener(RouteMapFragment.RoutesDialogFragment owner) {
    	this.owner = owner;
    }
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}

/*
 * On a touch, records the first post attempt in preferences and hides the reminder, then opens a
 * fresh report screen.
 */
package com.braroro.andy.frags;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.braroro.andy.AppPrefs;
import com.braroro.andy.DoReportActivity;

class GlobalFeedTouchListener implements View.OnTouchListener {
	final GlobalFeedFragment owner;
	
    GlobalFeedTouchListener(GlobalFeedFragment owner) {
    	super();
        this.owner = owner;
    }
	
    @Override
	public boolean onTouch(View v, MotionEvent m) {
		if (!AppPrefs.postAttempted) {
			AppPrefs.putBoolean(owner.app, "post_attempted", true);
			owner.reminderText.setVisibility(View.GONE);
		}
    	// The resumed flag stops repeated touches from opening several report screens; vehicleId
    	// is emptied so the report is not tied to a vehicle.
    	if(!owner.resumed)
    	{	
    		owner.resumed=true;
    		Intent doReport = new Intent(owner.activity, DoReportActivity.class);
    		owner.app.vehicleId = "";
    		owner.startActivity(doReport);
    	}
    	// Returning false leaves the touch to the view's own handling.
    	return false;
	}	
}

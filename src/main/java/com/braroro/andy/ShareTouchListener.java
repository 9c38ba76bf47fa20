/*
 * Touch handler for the title view that shares content or opens the feed. A touch going down opens
 * the feed when a vehicle id is set. On release in reply mode, a lift over the right compound
 * drawable sends the replied post as plain text, prefixed with the plate. Otherwise, an invitation
 * is offered through a chooser.
 */
package com.braroro.andy;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class ShareTouchListener implements View.OnTouchListener {
	final DoReportActivity activity;

	ShareTouchListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_UP) {
    		if(activity.isReplyTo) {
        		final int DRAWABLE_RIGHT = 2;
            	float eventx  = event.getRawX();
        	    // Index 2 is the right drawable in getCompoundDrawables, and the threshold is its
        	    // left edge. For example, a right edge of 700 and a width of 64 give 636, so a
        	    // lift at x 650 shares.
        	    int sDrawableX=(activity.titleTv.getRight() -
        	    		activity.titleTv.getCompoundDrawables()[DRAWABLE_RIGHT].
        	    		getBounds().width());

        	    if(eventx >= sDrawableX)  {
        	      	//share on feed
        	    	String plate = "#"  + activity.app.vehicleId + ": ";
                	String shareBody = plate + activity.replyPost.getPostText();
                	Intent sharingIntent = new Intent();
                	sharingIntent.setAction(Intent.ACTION_SEND);
                	sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                	sharingIntent.setType("text/plain");
                	activity.startActivity(sharingIntent);
        	    }
        	    // Only this case returns true, consuming the release; all other events fall
        	    // through to false.
        	    return true;
    		} else {
    			//share app
    	    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            	sharingIntent.setType("text/plain");
            	sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            	sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"KijichApp");
            	sharingIntent.putExtra(Intent.EXTRA_TEXT,
            			"Join me on KijichApp if you have a minute. app.example/join");
            	activity.startActivity(Intent.createChooser(sharingIntent, 
            			"How do you want to share?"));
    		}    	
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	// A touch that starts on the title opens the feed once when a plate is set.
        	if(activity.app.vehicleId.length() > 0) {
        		activity.openFeed();
        	}
        }
    	return false;
    }

}

/*
 * Text watcher that picks the report's send icon from the typed text and the three media
 * attachment flags.
 */
package com.braroro.andy;

import android.text.Editable;
import android.text.TextWatcher;

class ReportSendIconWatcher implements TextWatcher {
	
	final DoReportActivity activity;
	
	ReportSendIconWatcher(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text with no media gives ic_action_send_now, and text other than replyPrefix gives
		// post_ic_send. For example, text equal to replyPrefix with a photo attached fails both
		// tests and reaches the last branch, which shows post_ic_send.
		if(s.length() == 0 && !activity.app.audioAttached && 
				!activity.app.photoAttached && !activity.app.videoAttached) {
			activity.postItIv.setImageResource(R.drawable.ic_action_send_now);
		} else if(!activity.postTextEt.getText().toString().equals(
    			activity.replyPrefix)) {
    		activity.postItIv.setImageResource(
    				R.drawable.post_ic_send);
    	} else {
    		if(!activity.app.audioAttached && !activity.app.photoAttached && !
    				activity.app.videoAttached) {
    			activity.postItIv.setImageResource(R.drawable.ic_action_send_now);
    		} else {
    			activity.postItIv.setImageResource(
        				R.drawable.post_ic_send);
    		}
    	}
	}

}

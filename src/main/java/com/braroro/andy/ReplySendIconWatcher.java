/*
 * Text watcher that switches the post button between the send and unsend icons for a reply.
 */
package com.braroro.andy;

import android.text.Editable;
import android.text.TextWatcher;

class ReplySendIconWatcher implements TextWatcher {
	
	final DoReportActivity activity;
	
	ReplySendIconWatcher(DoReportActivity doReportActivity) {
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
    	// Runs unless the screen started without a plate and the plate field is still empty; in
    	// that case the icon stays as it is. Text equal to replyPrefix alone counts as nothing
    	// written.
    	if(!activity.startedWithoutPlate || activity.plateNumberEt.getText().length() != 0) 	{
    		if(!s.toString().equals(activity.replyPrefix)) {
        		activity.postItIv.setImageResource(R.drawable.post_ic_send);
        	} else 
    			activity.postItIv.setImageResource(R.drawable.post_ic_un_send);
    	} 	
	}

}

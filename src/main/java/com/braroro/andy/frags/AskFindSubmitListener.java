/*
 * Handles the stop search submit click. Without a selected stop it shows a prompt; otherwise it
 * passes the stop to the search callback and empties the stop input.
 */
package com.braroro.andy.frags;

import android.view.View;
import android.widget.Toast;

class AskFindSubmitListener implements android.view.View.OnClickListener {
	final AskFindFragment owner;

    AskFindSubmitListener(AskFindFragment owner) {
    	super();
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		if(owner.selectedStop == null) {
			Toast.makeText(owner.activity, "Enter location of matatu stop", 
					   Toast.LENGTH_LONG).show();
		} else {
			owner.listener.onSearchSubmit(owner.selectedStop);
			owner.stopsView.setText("");
		}
	}
}

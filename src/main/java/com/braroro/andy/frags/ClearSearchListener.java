/*
 * On click, clears the search by passing an empty stop name to the owner's search callback.
 */
package com.braroro.andy.frags;

import android.view.View;

class ClearSearchListener implements android.view.View.OnClickListener {
	final AskFindFragment owner;

    ClearSearchListener(AskFindFragment owner) {
    	super();
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		owner.listener.onSearchSubmit("");
	}
}

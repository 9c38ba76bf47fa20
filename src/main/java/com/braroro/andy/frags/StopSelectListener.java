/*
 * Records the stop picked from the suggestion list on the search fragment and hides the soft
 * keyboard.
 */
package com.braroro.andy.frags;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

class StopSelectListener implements android.widget.AdapterView.OnItemClickListener {
	final AskFindFragment owner;

    StopSelectListener(AskFindFragment owner) {
    	super();
        this.owner = owner;
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position is kept alongside the stop text for later use by the owner.
		owner.selectedIndex = position;

		String line = ((TextView) view).getText().toString();
		// The stop is the last space-separated word of the row text, so "Main Stop - 0042" yields
		// "0042".
		String[] parts = line.split(" ");
		String stopName = parts[parts.length-1];
		owner.selectedStop = stopName;
		//hide the soft keyboard
		InputMethodManager mgr = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// The keyboard is hidden through the stop input field's window token.
		mgr.hideSoftInputFromWindow(owner.stopsView.getWindowToken(), 0);
	}
}

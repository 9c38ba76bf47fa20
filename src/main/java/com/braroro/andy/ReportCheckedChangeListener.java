/*
 * Checkbox listener that shows the violation spinner while checked and hides it otherwise.
 */
package com.braroro.andy;

import android.view.View;
import android.widget.CompoundButton;

class ReportCheckedChangeListener implements
        CompoundButton.OnCheckedChangeListener {
	final DoReportActivity activity;

	ReportCheckedChangeListener(DoReportActivity doReportActivity) {
		activity = doReportActivity;
	}

	@Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if(isChecked) {
        	activity.violationSpinner.setVisibility(View.VISIBLE);
        } else {
        	// GONE, unlike INVISIBLE, also frees the spinner's layout space.
        	activity.violationSpinner.setVisibility(View.GONE);
        }
    }
}

/*
 * Click listener that opens DoReportActivity from the feed.
 */
package com.braroro.andy;

import android.content.Intent;
import android.view.View;

class FeedOpenReportClickListener implements View.OnClickListener {
	final FeedActivity activity;

	FeedOpenReportClickListener(FeedActivity feedActivity) {
		activity = feedActivity;
	}

	@Override
    public void onClick(View v) {
         Intent reportIntent = new Intent(activity.activity, 
         		DoReportActivity.class);
         // CLEAR_TOP with SINGLE_TOP reuses an existing DoReportActivity in the task, closing the
         // activities above it and delivering the intent to onNewIntent.
         reportIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                 Intent.FLAG_ACTIVITY_SINGLE_TOP);
         activity.startActivity(reportIntent);
    }
}

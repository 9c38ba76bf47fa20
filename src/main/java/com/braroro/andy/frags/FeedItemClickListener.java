/*
 * Opens the report screen as a reply to a tapped feed item, after setting the application's
 * current vehicle from that item.
 */
package com.braroro.andy.frags;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braroro.andy.DoReportActivity;
import com.braroro.andy.R;

class FeedItemClickListener implements AdapterView.OnItemClickListener {
	final GlobalFeedFragment owner;
	
    FeedItemClickListener(GlobalFeedFragment owner) {
    	super();
        this.owner = owner;
    }
	
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The response id is read from the row view's tag, so every row must carry a numeric tag
		// or parsing throws.
		long resp_id = Long.parseLong(view.getTag(R.id.sql_id_tag).toString());
		
		// A position of zero or below reads the first feed item.
		if(position <= 0)
			owner.app.vehicleId = owner.feedItems.get(0).vehicleId;
		else
			owner.app.vehicleId = owner.feedItems.get(position).vehicleId;
		
		Intent intent = new Intent(owner.activity, DoReportActivity.class);
		intent.putExtra("com.braroro.andy.resp_id", resp_id);
		intent.putExtra("is_reply_to", true);
		owner.startActivity(intent);
	}
}

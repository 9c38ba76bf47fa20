package com.braroro.andy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Opens the reply screen for a tapped feed item **/
class FeedItemClickListener implements AdapterView.OnItemClickListener {
    
    final FeedActivity feedActivity;

    FeedItemClickListener(FeedActivity act) {
        feedActivity = act;
    }    

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        /** ignore taps while a reply screen is already being opened */
        if(!feedActivity.openingReply) {
            feedActivity.openingReply = true;
            /** open the user reply screen in reply mode */
            long resp_id = Long    
            .parseLong(view.getTag(R.id.sql_id_tag).toString());
            Intent intent = new Intent(feedActivity.activity, DoReportActivity.class);
            intent.putExtra("com.braroro.andy.resp_id", resp_id);
            intent.putExtra("is_reply_to", true);
            feedActivity.startActivity(intent);
            
        }
    }
    
}

package com.braroro.andy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Opens the reply screen for a tapped feed item **/
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    
    final ShareActivity shareActivity;

    ShareItemClickListener(ShareActivity act) {
        shareActivity = act;
    }    

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        /** ignore taps while a reply screen is already being opened */
        if(!shareActivity.itemClicked) {
            shareActivity.itemClicked = true;
            /** open the user reply screen in reply mode */
            long resp_id = Long    
            .parseLong(view.getTag(R.id.sql_id_tag).toString());
            Intent intent = new Intent(shareActivity.activity, DoReportActivity.class);
            intent.putExtra("com.braroro.andy.resp_id", resp_id);
            intent.putExtra("is_reply_to", true);
            shareActivity.startActivity(intent);
            
        }
    }
    
}

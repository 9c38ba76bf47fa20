/*
 * Turns a long press on any feed row into the activity's context menu for that row's view.
 */
package com.braroro.andy;

import android.view.View;
import android.widget.AdapterView;

/** Opens the context menu of a long-pressed feed item **/
class FeedItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final FeedActivity feedActivity;

    FeedItemLongClickListener(FeedActivity act) {
        feedActivity = act;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        feedActivity.openContextMenu(view);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

}

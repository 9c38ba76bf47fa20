/*
 * Long-pressing a row of the share feed opens the activity's context menu for that row's view.
 */
package com.braroro.andy;

import android.view.View;
import android.widget.AdapterView;

/** Opens the context menu of a long-pressed feed item **/
class ShareItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ShareActivity shareActivity;

    ShareItemLongClickListener(ShareActivity act) {
        shareActivity = act;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        shareActivity.openContextMenu(view);
        // Returning true consumes the long press, so the row's item click does not also fire.
        return true;
    }

}

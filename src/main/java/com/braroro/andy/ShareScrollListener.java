package com.braroro.andy;

import android.widget.AbsListView;

/** Fires when we scroll the feed **/
class ShareScrollListener implements AbsListView.OnScrollListener {

    final ShareActivity shareActivity;

    ShareScrollListener(ShareActivity act) {
        shareActivity = act;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // Get the first visible item's top (list_item_text).
        // If it is at the top (0), enable the swipe refresh view.
        int top = 0;
        // With no children laid out yet, top stays 0 and only the first-item check applies.
        if (shareActivity.feedListView != null
                && shareActivity.feedListView.getChildCount() != 0)
            top = shareActivity.feedListView.getChildAt(0).getTop();

        // Refresh is enabled only when the first row is fully at the top. This stops a pull while
        // scrolled from triggering a refresh.
        shareActivity.swipeContainer
                .setEnabled(firstVisibleItem == 0 && top >= 0);

    }

}

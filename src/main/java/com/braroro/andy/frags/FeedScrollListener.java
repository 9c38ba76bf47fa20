/*
 * Enables pull-to-refresh only while the feed list sits at its very top.
 */
package com.braroro.andy.frags;

import android.widget.AbsListView;

class FeedScrollListener implements AbsListView.OnScrollListener {
	final GlobalFeedFragment owner;
	
    FeedScrollListener(GlobalFeedFragment owner) {
    	super();
        this.owner = owner;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Top edge of the first child row; zero when the list is absent or has no rows, so refresh
        // stays allowed then.
        int topRowVerticalPosition =
                (owner.feedList == null || owner.feedList.getChildCount() == 0) ?
                        0 : owner.feedList.getChildAt(0).getTop();
        // At firstVisibleItem 0, a partly scrolled first row has a negative top, which disables
        // refresh.
        owner.swipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

/*
 * On a pull, starts a posts refresh through the application unless one is already running, in
 * which case the spinner is simply stopped.
 */
package com.braroro.andy.frags;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

class FeedSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final GlobalFeedFragment owner;
	
    FeedSwipeRefreshListener(GlobalFeedFragment owner) {
    	super();
        this.owner = owner;
    }

    @Override
	public void onRefresh() {
		if (owner.refreshing) {
    		owner.swipeRefresh.setRefreshing(false);
    	} else {
    		// Without a network the spinner stops, a notice shows and no refresh request is sent.
    		if (!owner.app.isNetworkAvailable()) {
    			owner.swipeRefresh.setRefreshing(false);   			
    			Toast.makeText(owner.activity, "Internet is not available", Toast.LENGTH_SHORT).show();
    			return;
    		}
    		// The flag is set before the request, so further pulls only stop the spinner while it
    		// stays set.
    		owner.refreshing = true;
    		owner.app.refreshPosts(owner.activity, true);
    	}
	}
}

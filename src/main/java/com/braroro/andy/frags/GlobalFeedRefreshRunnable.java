/*
 * Runnable that asks the application to fetch the latest posts for the owner fragment's activity.
 */
package com.braroro.andy.frags;

class GlobalFeedRefreshRunnable implements Runnable {
	final GlobalFeedFragment owner;
	
	GlobalFeedRefreshRunnable(GlobalFeedFragment owner) {
		super();
      this.owner = owner;
  }

    public void run()
   {
         owner.app.fetchLatestPosts(owner.activity);
   }
}

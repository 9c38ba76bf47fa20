/*
 * When run, syncs the owner's drawer toggle indicator with the drawer's current open or closed
 * state.
 */
package com.braroro.andy.frags;

class NavigationDrawerRefreshRunnable implements Runnable {
	final NavigationDrawerFragment owner;

	NavigationDrawerRefreshRunnable(NavigationDrawerFragment owner) {
		super();
        this.owner = owner;
    }

	/* The action to perform */
	public void run() {
		owner.drawerToggle.syncState();
	}
}

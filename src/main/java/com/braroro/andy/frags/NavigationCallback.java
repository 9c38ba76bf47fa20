package com.braroro.andy.frags;

public interface NavigationCallback {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationItemSelected(int position);
}

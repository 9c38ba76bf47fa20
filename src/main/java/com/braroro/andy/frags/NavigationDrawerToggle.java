/*
 * Drawer toggle for the navigation fragment. After the base open and close handling, it rebuilds
 * the activity's options menu, and on the first open it records in shared preferences that the
 * user has seen the drawer.
 */
package com.braroro.andy.frags;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavigationDrawerToggle extends ActionBarDrawerToggle {
	final NavigationDrawerFragment owner;
	
    NavigationDrawerToggle(NavigationDrawerFragment owner, Activity activity, DrawerLayout layout,
                           int drawerImageRes, 
                           int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, layout, drawerImageRes,
        		openDrawerContentDescRes, closeDrawerContentDescRes);
    	
        this.owner = owner;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // A fragment that is not added has no activity to rebuild a menu on, so only the base
        // handling runs.
        if (!owner.isAdded()) {
            return;
        }

        // The flag and the preference are written on the first open only; commit writes them
        // synchronously.
        if (!owner.userLearnedDrawer) {
            owner.userLearnedDrawer = true;
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(owner.getActivity());
            sp.edit().putBoolean("navigation_drawer_learned", true).commit();
        }
        // Invalidating the menu lets the activity redraw its action bar items to match the open
        // drawer.
        owner.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (!owner.isAdded()) {
            return;
        }
        owner.getActivity().supportInvalidateOptionsMenu();
    }
}

/*
 * Forwards a tap on a navigation drawer row to the owner fragment's selectItem, passing the row's
 * position.
 */
package com.braroro.andy.frags;

import android.view.View;
import android.widget.AdapterView;

class NavigationItemClickListener implements AdapterView.OnItemClickListener {
    final NavigationDrawerFragment owner;

    NavigationItemClickListener(NavigationDrawerFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        owner.selectItem(position);
    }
}

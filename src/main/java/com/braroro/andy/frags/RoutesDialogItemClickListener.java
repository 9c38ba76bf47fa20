/*
 * When a route is chosen in the dialog, loads the stop times and shapes for that list position,
 * then draws the route on the map.
 */
package com.braroro.andy.frags;

import android.view.View;
import android.widget.AdapterView;

class RoutesDialogItemClickListener implements AdapterView.OnItemClickListener {
	final RouteMapFragment.RoutesDialogFragment owner;
	
	RoutesDialogItemClickListener(RouteMapFragment.RoutesDialogFragment owner) {
        this.owner = owner;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.owner.loadStopTimesForTrip(position);
		owner.owner.showShapesForTrip(position);
		owner.owner.drawRouteOnMap();
	}
}

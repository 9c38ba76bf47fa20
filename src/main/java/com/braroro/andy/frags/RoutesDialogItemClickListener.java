package com.braroro.andy.frags;

import android.view.View;
import android.widget.AdapterView;

class RoutesDialogItemClickListener implements AdapterView.OnItemClickListener {
	final RouteMapFragment.RoutesDialogFragment owner;
	
	RoutesDialogItemClickListener(RouteMapFragment.RoutesDialogFragment owner) {
        this.owner = owner;
    }
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The clicked position indexes routeTrips, loading that trip's stops and shape before
		// drawing.
		owner.owner.loadStopTimesForTrip(arg2);
		owner.owner.showShapesForTrip(arg2);
		owner.owner.drawRouteOnMap();
	}
}

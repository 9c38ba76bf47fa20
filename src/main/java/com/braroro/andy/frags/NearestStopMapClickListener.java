package com.braroro.andy.frags;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.braroro.andy.models.BStopLoc;

class NearestStopMapClickListener implements GoogleMap.OnMapClickListener {
	final RouteMapFragment owner;
	
    NearestStopMapClickListener(RouteMapFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onMapClick(LatLng point) {
		BStopLoc stopLoc;
		BStopLoc closestStopLoc;
		int ctr;

		// Squared distance in degrees picks the nearest stop; the start value is larger than any
		// such distance, so index 0 stays only when it is the nearest. An empty list throws below.
		double minSqDist = 1E08;
		int closestIndex = 0;
		for (ctr = 0; ctr < owner.stops.size(); ctr++) {
			stopLoc = owner.stops.get(ctr);
			double dx = stopLoc.longitude - point.longitude;
			double dy = stopLoc.latitude - point.latitude;
			double sqDist = (dx*dx) + (dy*dy);
			if (minSqDist > sqDist) {
				closestIndex = ctr;
				minSqDist = sqDist;
			}
		}

		closestStopLoc = owner.stops.get(closestIndex);

		owner.actionBar.setSubtitle(closestStopLoc.stopName);

		owner.map.clear(); //Clear all previous markers

		// The marker is placed at the chosen stop and replaces all earlier markers.
		LatLng loc = new LatLng(closestStopLoc.latitude, closestStopLoc.longitude);

		owner.map.addMarker(new MarkerOptions().position(loc).title(closestStopLoc.stopName).icon(BitmapDescriptorFactory.defaultMarker(210.0f))).showInfoWindow();

		owner.selectedStop = closestStopLoc;
		// Choosing a new stop drops any route chosen before.
		owner.selectedRoute = null; // No route is selected
	}
}

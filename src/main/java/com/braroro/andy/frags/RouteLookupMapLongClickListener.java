package com.braroro.andy.frags;

import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.braroro.andy.models.Route;
import com.braroro.andy.models.StopTime;
import com.braroro.andy.models.Trip;

import java.util.ArrayList;
import java.util.HashMap;

class RouteLookupMapLongClickListener implements GoogleMap.OnMapLongClickListener {
	final RouteMapFragment owner;
	
	RouteLookupMapLongClickListener(RouteMapFragment owner) {
        this.owner = owner;
    }
	
	@Override
	public void onMapLongClick(LatLng point) {

		// Needs a stop picked by a plain tap first.
		if (owner.selectedStop != null) {
			StopTime st;
			Trip trip;
			Route route;
			int index;

			//Collect the distinct routes that serve the selected stop
			if (owner.filteredRoutes == null) {
				owner.filteredRoutes = new ArrayList<Route>();
				owner.routeTrips    = new ArrayList<Trip>();
			}
			
			// Lists are reused, so they are emptied before each lookup; filteredRoutes and
			// routeTrips stay index-aligned.
			owner.filteredRoutes.clear();
			owner.routeTrips.clear();
			
			for (index = 0; index < owner.stopTimes.size(); index++) {
				st = owner.stopTimes.get(index);

				if (st.stopId.equals(owner.selectedStop.stopId)) {
					//Current stoptime is for the stop the user has selected. Now
					//look up its trip and the route of that trip
					int tripIndex = owner.findTripIndex(st.tripId);
					if (tripIndex >= 0) {
						int routeIndex;
						trip = owner.trips.get(tripIndex);

						// If no route id matches, the index runs past the end and the get below
						// throws.
						for (routeIndex = 0; routeIndex < owner.routes.size(); routeIndex++) {
							if (owner.routes.get(routeIndex).routeId.equals(trip.routeId)) {
								break;		//Found the route
							}
						}
						route = owner.routes.get(routeIndex);

						// Routes count as the same when their long names match, so one entry is
						// kept per long name with the first trip found.
						for (routeIndex = 0; routeIndex < owner.filteredRoutes.size(); routeIndex++) {
							if (owner.filteredRoutes.get(routeIndex).longName.equals(route.longName)) {
								break;	//Found a similar route
							}
						}

						//Not added yet. Then skip the remaining stop times of this trip
						if (routeIndex == owner.filteredRoutes.size()) { //This is a new Route!
							owner.filteredRoutes.add(route);
							owner.routeTrips.add(trip);
						}
						// Stop times of one trip must lie next to each other for this skip to jump
						// past the rest of the trip.
						while (index < owner.stopTimes.size()-1) {
							if (owner.stopTimes.get(index+1).tripId.equals(st.tripId)) {
								index++;
							} else {
								break;
							}
						}
					}
				}
			}

			{
				//Select Routes to show from a list
				int filteredRoutesLength = owner.filteredRoutes.size();
				owner.routeNames.clear();

				for (int i = 0; i < filteredRoutesLength; i++) {
					route = owner.filteredRoutes.get(i);
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("header", route.shortName + " - " + route.longName);
					row.put("text", route.description);

					// Each row holds the header and text keys that the dialog list shows.
					owner.routeNames.add(row);
				}
				
				RouteMapFragment.RoutesDialogFragment dlg = new RouteMapFragment.RoutesDialogFragment(owner);
				dlg.show(owner.activity.getSupportFragmentManager(), "dialog");
			}

		} else {
			//Tell the user to tap a bus stop to be able to use the map
			Toast.makeText(owner.activity, "Tap the map to select a bus or matatu station", Toast.LENGTH_SHORT).show();
		}
	}
}

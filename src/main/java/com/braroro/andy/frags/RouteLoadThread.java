/*
 * Background thread that loads stops, routes, stop times, trips and shapes into the route map
 * fragment, then publishes them on the application.
 */
package com.braroro.andy.frags;

class RouteLoadThread extends Thread {
	final RouteMapFragment owner;
	
    RouteLoadThread(RouteMapFragment owner) {
        super();
        this.owner = owner;
    }
    
	@Override
	public void run() {
		owner.loadStops();
		owner.loadRoutes();
		owner.loadStopTimes();
		owner.loadTrips();
		owner.loadShapes();
		
		// The lists are published only after every load has returned.
		owner.app.stops = owner.stops;
    	owner.app.routes = owner.routes;
    	owner.app.stopTimes = owner.stopTimes;
    	owner.app.trips = owner.trips;
    	owner.app.shapes = owner.shapes;
	}
}

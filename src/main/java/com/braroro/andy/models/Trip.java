package com.braroro.andy.models;

/**
 * One trip of a route, one row of trips.dat; shapeId names its points in shapes.dat.
 */
public class Trip {
    public String tripId;
    public String routeId;
    public String serviceId;
    public String shapeId;
    public String headSign;

    public Trip(String tripId, String routeId, String serviceId, String shapeId, String headSign) {
        this.tripId = tripId;
        this.routeId = routeId;
        this.serviceId = serviceId;
        this.shapeId = shapeId;
        this.headSign = headSign;
    }
}

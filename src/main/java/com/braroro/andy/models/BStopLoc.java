package com.braroro.andy.models;

/**
 * A stop of the route map, one row of stops.dat.
 */
public class BStopLoc {
    public String stopId;
    public String stopName;
    public double latitude;
    public double longitude;

    public BStopLoc(String stopId, String stopName, double latitude, double longitude) {
        this.stopId = stopId;
        this.stopName = stopName;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

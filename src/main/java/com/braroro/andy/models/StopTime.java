/*
 * Plain holder for one stop call. The arrival and departure times are kept as strings, not parsed
 * into time values. The constructor only copies its arguments.
 */
package com.braroro.andy.models;

/**
 * A trip's call at a stop, one row of stop_times.dat.
 */
public class StopTime {
    public String tripId;
    public String arrivalTime;
    public String departureTime;
    public String stopId;
    public int sequence;

    public StopTime(String tripId, String arrivalTime, String departureTime, String stopId, int sequence) {
        this.tripId = tripId;
        this.arrivalTime = arrivalTime;
        this.departureTime = departureTime;
        this.stopId = stopId;
        this.sequence = sequence;
    }
}

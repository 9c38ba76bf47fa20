package com.braroro.andy.models;

/**
 * One point of a route's drawn line, one row of shapes.dat.
 */
public class Shape {
    public String shapeId;
    public double lat;
    public double lon;
    public int sequence;

    public Shape(String shapeId, double lat, double lon, int sequence) {
        this.shapeId = shapeId;
        this.lat = lat;
        this.lon = lon;
        this.sequence = sequence;
    }
}

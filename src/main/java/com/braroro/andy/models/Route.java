/*
 * Plain holder with public, mutable fields. The constructor only copies its four arguments, in the
 * same order as the fields.
 */
package com.braroro.andy.models;

/**
 * A matatu route, one row of routes.dat.
 */
public class Route {
    public String routeId;
    public String shortName;
    public String longName;
    public String description;

    public Route(String routeId, String shortName, String longName, String description) {
        this.routeId = routeId;
        this.shortName = shortName;
        this.longName = longName;
        this.description = description;
    }
}

package com.braroro.andy.models;

import a.a.a.g;

import java.util.Date;

/**
 * Column properties of entity Vehicle.
 */
public class VehicleDao$Properties {
    /**
     * The property "id" maps to the column "_id", the name Android cursor adapters expect for a
     * row id.
     */
    public static final g Id = new g(0, 
            Long.class, "id", true, "_id");
    public static final g KCode = new g(1, 
            String.class, "kCode", false, "K_CODE");
    public static final g Owner = new g(2, 
            String.class, "owner", false, "OWNER");
    public static final g Driver = new g(3, 
            String.class, "driver", false, "DRIVER");
    public static final g Conductor = new g(4, 
            String.class, "conductor", false, "CONDUCTOR");
    public static final g RegNumber = new g(5, 
            String.class, "regNumber", false, "REG_NUMBER");
    /**
     * Date properties are held in INTEGER columns as milliseconds. A query comparing them must use
     * getTime values, not Date text.
     */
    public static final g RegDate = new g(6, 
            Date.class, "regDate", false, "REG_DATE");
    /**
     * Boxed Integer means RATING, LIKES and UNLIKES may be NULL. Code that reads them has to allow
     * for null.
     */
    public static final g Rating = new g(7, 
            Integer.class, "rating", false, "RATING");
    public static final g Likes = new g(8, 
            Integer.class, "likes", false, "LIKES");
    public static final g Unlikes = new g(9, 
            Integer.class, "unlikes", false, "UNLIKES");
    public static final g Insurer = new g(10, 
            String.class, "insurer", false, "INSURER");
    public static final g InsDate = new g(11, 
            Date.class, "insDate", false, "INS_DATE");
    public static final g Route = new g(12, 
            String.class, "route", false, "ROUTE");
}

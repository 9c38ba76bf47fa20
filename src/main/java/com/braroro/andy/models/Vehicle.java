/*
 * Entity for one vehicle row. Only the id has a setter, so every other field is fixed by the
 * constructor. The reference fields may be null, except kCode, which is documented as not null.
 */
package com.braroro.andy.models;

import java.util.Date;

/**
 * Entity mapped to table "VEHICLE".
 */
public class Vehicle {

    /**
     * Null until the row is inserted. setId is the only way to change it afterwards.
     */
    private Long id;
    /** Not-null value. */
    private String kCode;
    private String owner;
    private String driver;
    private String conductor;
    private String regNumber;
    /**
     * The dates are plain java.util.Date values. Like the other reference fields, they may be null
     * when no value is set.
     */
    private Date regDate;
    /**
     * Rating and the like counts are boxed, so a missing value is null rather than 0. Callers must
     * check before unboxing, or they get a NullPointerException.
     */
    private Integer rating;
    private Integer likes;
    private Integer unlikes;
    private String insurer;
    private Date insDate;
    private String route;

    /**
     * The argument order matches the column order 0..12 that VehicleDao.readVehicle reads.
     */
    public Vehicle(Long id, String kCode, String owner, String driver, String conductor, String regNumber, Date regDate, Integer rating, Integer likes, Integer unlikes, String insurer, Date insDate, String route) {
        this.id = id;
        this.kCode = kCode;
        this.owner = owner;
        this.driver = driver;
        this.conductor = conductor;
        this.regNumber = regNumber;
        this.regDate = regDate;
        this.rating = rating;
        this.likes = likes;
        this.unlikes = unlikes;
        this.insurer = insurer;
        this.insDate = insDate;
        this.route = route;
    }

    public Long getId() {
        return id;
    }

    /**
     * The only mutator, so storage code can record the row id after an insert.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getKCode() {
        return kCode;
    }

    public String getOwner() {
        return owner;
    }

    public String getDriver() {
        return driver;
    }

    public String getConductor() {
        return conductor;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public Date getRegDate() {
        return regDate;
    }

    public Integer getRating() {
        return rating;
    }

    public Integer getLikes() {
        return likes;
    }

    public Integer getUnlikes() {
        return unlikes;
    }

    public String getInsurer() {
        return insurer;
    }

    public Date getInsDate() {
        return insDate;
    }

    public String getRoute() {
        return route;
    }
}

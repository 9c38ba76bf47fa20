/*
 * Entity for one named SMS group. Its id stays null until an insert through SmsGroupDao writes the
 * row id back. The name must be set before saving, because its column is NOT NULL.
 */
package com.braroro.andy.models;

/**
 * Entity mapped to table "SMS_GROUP".
 */
public class SmsGroup {

    private Long id;
    /** Not-null value. */
    private String name;

    public SmsGroup(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Plain entity for one contact row. Its id stays null until an insert through GroupContactDao
 * writes the row id back. groupId is stored as a plain integer column, with no constraint tying it
 * to another table.
 */
package com.braroro.andy.models;

/**
 * Entity mapped to table "GROUP_CONTACT": one phone contact in an SMS group.
 */
public class GroupContact {

    /**
     * Null means the entity is not yet inserted; the DAO then leaves the key unbound so SQLite
     * assigns it.
     */
    private Long id;
    private Long groupId;
    private String name;
    /** Not-null value. */
    private String phone;

    public GroupContact(Long id, Long groupId, String name, String phone) {
        this.id = id;
        this.groupId = groupId;
        this.name = name;
        this.phone = phone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Not-null value. */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

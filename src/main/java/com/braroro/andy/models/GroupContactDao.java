/*
 * Maps GroupContact objects to and from the GROUP_CONTACT table. Writes bind the fields to
 * statement slots 1 to 4. Reads take cursor columns offset+0 to offset+3 in the same order. After
 * an insert, the new row id is copied into the entity. Id, group id and name may be null. Phone is
 * NOT NULL in the table and is bound without a null check.
 */
package com.braroro.andy.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "GROUP_CONTACT".
 */
public class GroupContactDao extends AbstractDao<GroupContact, Long> {

    public static final String TABLENAME = "GROUP_CONTACT";

    /**
     * Column properties of entity GroupContact.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: it must match both the CREATE TABLE order
         * and the offsets used in readEntity.
         */
        public static final Property Id = new Property(0, 
                Long.class, "id", true, "_id");
        public static final Property GroupId = new Property(1, 
                Long.class, "groupId", false, "GROUP_ID");
        public static final Property Name = new Property(2, 
                String.class, "name", false, "NAME");
        public static final Property Phone = new Property(3, 
                String.class, "phone", false, "PHONE");
    }

    public GroupContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, true gives CREATE TABLE IF NOT EXISTS 'GROUP_CONTACT', so an existing table
        // is kept instead of making execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, row ids are never reused, even after the newest row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_CONTACT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'GROUP_ID' INTEGER," + // 1: groupId
                "'NAME' TEXT," + // 2: name
                "'PHONE' TEXT NOT NULL );"); // 3: phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_CONTACT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupContact entity) {
        // Clearing first matters because the compiled statement is reused. Without it, a null
        // field would keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are 1-based, while cursor columns are 0-based plus offset. A null id stays
            // unbound, so the insert stores NULL and SQLite picks the key.
            stmt.bindLong(1, id);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // bindString throws on null, so an entity with no phone fails here instead of reaching the
        // NOT NULL column.
        stmt.bindString(4, entity.getPhone());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway into a wider cursor, as in a joined
        // query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupContact readEntity(Cursor cursor, int offset) {
        GroupContact entity = new GroupContact(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getString(offset + 3) // phone
        );
        return entity;
    }
     
    @Override
    protected void readEntity(Cursor cursor, GroupContact entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.getString(offset + 3));
    }
    
    @Override
    protected Long updateKeyAfterInsert(GroupContact entity, long rowId) {
        // The new row id is written back into the entity, so a later update or delete of it can
        // find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupContact entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the DAO update existing rows, not only insert and delete them.
        return true;
    }
}

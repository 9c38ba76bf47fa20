/*
 * Maps SmsGroup objects to the two-column SMS_GROUP table. The id goes to slot 1 and column
 * offset+0. The name goes to slot 2 and column offset+1. After an insert, the new row id is copied
 * into the entity, so it can be updated or deleted later.
 */
package com.braroro.andy.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "SMS_GROUP".
 */
public class SmsGroupDao extends AbstractDao<SmsGroup, Long> {

    public static final String TABLENAME = "SMS_GROUP";

    /**
     * Column properties of entity SmsGroup.
     */
    public static class Properties {
        public static final Property Id = new Property(0, 
                Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, 
                String.class, "name", false, "NAME");
    }

    public SmsGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True gives CREATE TABLE IF NOT EXISTS, so opening an existing database keeps its rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SMS_GROUP' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NAME' TEXT NOT NULL );"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SMS_GROUP'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SmsGroup entity) {
        // The statement is reused across entities, so old bindings are cleared first. A null id
        // then really binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, and SQLite then assigns the next AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
        // bindString throws on a null name, so the NOT NULL rule is enforced before SQLite sees
        // the row.
        stmt.bindString(2, entity.getName());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. It is 0 for a plain query of
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SmsGroup readEntity(Cursor cursor, int offset) {
        SmsGroup entity = new SmsGroup(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    protected void readEntity(Cursor cursor, SmsGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without an isNull check because the column is NOT NULL.
        entity.setName(cursor.getString(offset + 1));
    }
    
    @Override
    protected Long updateKeyAfterInsert(SmsGroup entity, long rowId) {
        // Returns the same id that was stored, so the caller's key cache and the entity agree.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SmsGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}

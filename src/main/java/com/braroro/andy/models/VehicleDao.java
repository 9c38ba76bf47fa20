/*
 * Maps Vehicle objects to rows of the VEHICLE SQLite table for the greenDAO AbstractDao base
 * class, in the same shape as the USER_POST mapping, with most hooks forwarding to bindVehicle,
 * readVehicle, readId, getId and setIdAfterInsert. The key column is _id, declared AUTOINCREMENT,
 * so SQLite never reuses the id of a deleted row. The two Date fields are stored as INTEGER
 * milliseconds via Date.getTime and rebuilt with new Date(long) on read. Column order in
 * createTable, the Properties ordinals, the cursor offsets and the bind indexes (one higher) must
 * stay aligned.
 */
package com.braroro.andy.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/** 
 * DAO for table "VEHICLE".
 */
public class VehicleDao extends AbstractDao<Vehicle, Long> {

    public static final String TABLENAME = "VEHICLE";

    /**
     * Column properties of entity Vehicle.
     */
    public static class Properties {
        /**
         * The ordinal matches the column position; the true flag marks _id as the primary key.
         */
        public static final Property Id = new Property(0, 
                Long.class, "id", true, "_id");
        public static final Property KCode = new Property(1, 
                String.class, "kCode", false, "K_CODE");
        public static final Property Owner = new Property(2, 
                String.class, "owner", false, "OWNER");
        public static final Property Driver = new Property(3, 
                String.class, "driver", false, "DRIVER");
        public static final Property Conductor = new Property(4, 
                String.class, "conductor", false, "CONDUCTOR");
        public static final Property RegNumber = new Property(5, 
                String.class, "regNumber", false, "REG_NUMBER");
        /**
         * Declared as Date, but the column is INTEGER holding milliseconds.
         */
        public static final Property RegDate = new Property(6, 
                Date.class, "regDate", false, "REG_DATE");
        public static final Property Rating = new Property(7, 
                Integer.class, "rating", false, "RATING");
        public static final Property Likes = new Property(8, 
                Integer.class, "likes", false, "LIKES");
        public static final Property Unlikes = new Property(9, 
                Integer.class, "unlikes", false, "UNLIKES");
        public static final Property Insurer = new Property(10, 
                String.class, "insurer", false, "INSURER");
        public static final Property InsDate = new Property(11, 
                Date.class, "insDate", false, "INS_DATE");
        public static final Property Route = new Property(12, 
                String.class, "route", false, "ROUTE");
    }

    public VehicleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call on an existing table a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike USER_POST, only K_CODE is NOT NULL besides the key, so every other column accepts
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'VEHICLE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'K_CODE' TEXT NOT NULL ," + // 1: kCode
                "'OWNER' TEXT," + // 2: owner
                "'DRIVER' TEXT," + // 3: driver
                "'CONDUCTOR' TEXT," + // 4: conductor
                "'REG_NUMBER' TEXT," + // 5: regNumber
                "'REG_DATE' INTEGER," + // 6: regDate
                "'RATING' INTEGER," + // 7: rating
                "'LIKES' INTEGER," + // 8: likes
                "'UNLIKES' INTEGER," + // 9: unlikes
                "'INSURER' TEXT," + // 10: insurer
                "'INS_DATE' INTEGER," + // 11: insDate
                "'ROUTE' TEXT);"); // 12: route
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VEHICLE'";
        db.execSQL(sql);
    }

    /**
     * Offset+0 is _id; NULL becomes a null key rather than zero.
     */
    public Long readId (Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getId(Vehicle entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Stores the row id SQLite assigned on insert, so a vehicle inserted with a null id comes back
     * holding its new key.
     */
    protected Long setIdAfterInsert(Vehicle entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    // Untyped entry points used by the base DAO.
    @Override
    public Long getKey(Vehicle entity) {
        return getId(entity);
    }

    @Override
    protected Long updateKeyAfterInsert(Vehicle entity, long rowId) {
        return setIdAfterInsert(entity, rowId);
    }

    protected void bindVehicle (SQLiteStatement stmt, Vehicle entity) {
        // Without this, a parameter skipped below for a null field would keep its value from an
        // earlier use of the statement instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT picks a fresh key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // kCode is bound unchecked into a NOT NULL column, so it must be non-null.
        stmt.bindString(2, entity.getKCode());
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(3, owner);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(4, driver);
        }
 
        String conductor = entity.getConductor();
        if (conductor != null) {
            stmt.bindString(5, conductor);
        }
 
        String regNumber = entity.getRegNumber();
        if (regNumber != null) {
            stmt.bindString(6, regNumber);
        }
 
        Date regDate = entity.getRegDate();
        if (regDate != null) {
            // Stored as epoch milliseconds: a Date whose getTime() is 1500 is written as 1500, and
            // readVehicle turns it back into the same instant.
            stmt.bindLong(7, regDate.getTime());
        }
 
        Integer rating = entity.getRating();
        if (rating != null) {
            stmt.bindLong(8, rating);
        }
 
        Integer likes = entity.getLikes();
        if (likes != null) {
            stmt.bindLong(9, likes);
        }
 
        Integer unlikes = entity.getUnlikes();
        if (unlikes != null) {
            stmt.bindLong(10, unlikes);
        }
 
        String insurer = entity.getInsurer();
        if (insurer != null) {
            stmt.bindString(11, insurer);
        }
 
        Date insDate = entity.getInsDate();
        if (insDate != null) {
            stmt.bindLong(12, insDate.getTime());
        }
 
        String route = entity.getRoute();
        if (route != null) {
            stmt.bindString(13, route);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Vehicle entity) {
        // Routes the base DAO's insert and update binding to bindVehicle.
        bindVehicle(stmt, entity);
    }

    /**
     * Reads column offset+i for constructor argument i, so with offset 0, ROUTE is column 12. The
     * isNull checks keep SQL NULL apart from zero or an epoch-zero Date. kCode is read directly
     * because its column is NOT NULL.
     */
    public Vehicle readVehicle(Cursor cursor, int offset) {
        Vehicle entity = new Vehicle(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // kCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // owner
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // driver
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // conductor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // regNumber
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // regDate
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // rating
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // likes
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // unlikes
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // insurer
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // insDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // route
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read; the offset rules match readVehicle.
        return readId(cursor, offset);
    }

    @Override
    public Vehicle readEntity(Cursor cursor, int offset) {
        return readVehicle(cursor, offset);
    }

    /**
     * Refreshes an entity in place: only the id changes after construction, so only it is read
     * back.
     */
    @Override
    protected void readEntity(Cursor cursor, Vehicle entity, int offset) {
        // Reads only offset+0, the same key column readVehicle uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks Vehicle entities as updatable for the base DAO.
        return true;
    }
}

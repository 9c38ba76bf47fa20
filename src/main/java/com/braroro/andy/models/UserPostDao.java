/*
 * Maps UserPost objects to rows of the USER_POST SQLite table for the greenDAO AbstractDao base
 * class. Each overridden hook forwards to a typed helper here. When writing an entity into a
 * prepared statement, bindValues goes to bindPost. When reading a cursor row, readEntity builds a
 * new entity through readPost or refreshes one in place. readKey and getKey supply the Long
 * POST_ID key, and updateKeyAfterInsert stores the row id SQLite assigns. Properties exposes each
 * column's name and position for building queries, while createTable and dropTable manage the
 * table itself.
 */
package com.braroro.andy.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "USER_POST".
 */
public class UserPostDao extends AbstractDao<UserPost, Long> {

    public static final String TABLENAME = "USER_POST";

    /**
     * Column properties of entity UserPost.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable; the true flag marks POST_ID as
         * the primary key.
         */
        public static final Property PostId = new Property(0, 
                Long.class, "postId", true, "POST_ID");
        public static final Property Uid = new Property(1, 
                long.class, "uid", false, "UID");
        public static final Property VehicleId = new Property(2, 
                String.class, "vehicleId", false, "VEHICLE_ID");
        public static final Property ReplyTo = new Property(3, 
                Long.class, "replyTo", false, "REPLY_TO");
        public static final Property PostType = new Property(4, 
                int.class, "postType", false, "POST_TYPE");
        public static final Property PostTime = new Property(5, 
                long.class, "postTime", false, "POST_TIME");
        public static final Property Username = new Property(6, 
                String.class, "username", false, "USERNAME");
        public static final Property PostText = new Property(7, 
                String.class, "postText", false, "POST_TEXT");
        public static final Property SeriousLevel = new Property(8, 
                Integer.class, "seriousLevel", false, "SERIOUS_LEVEL");
        public static final Property LikeState = new Property(9, 
                Integer.class, "likeState", false, "LIKE_STATE");
        public static final Property Anonymous = new Property(10, 
                Long.class, "anonymous", false, "ANONYMOUS");
        public static final Property MediaMeta = new Property(11, 
                String.class, "mediaMeta", false, "MEDIA_META");
        public static final Property Glocal = new Property(12, 
                Integer.class, "glocal", false, "GLOCAL");
        public static final Property UserType = new Property(13, 
                int.class, "userType", false, "USER_TYPE");
    }

    public UserPostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the cursor offsets in readPost and the bind indexes in
        // bindPost, where the bind index is the column number plus one. A new column must go in
        // the same position in all three places and in Properties.
        db.execSQL("CREATE TABLE " + constraint + "'USER_POST' (" +
                "'POST_ID' INTEGER PRIMARY KEY ," + // 0: postId
                "'UID' INTEGER NOT NULL ," + // 1: uid
                "'VEHICLE_ID' TEXT NOT NULL ," + // 2: vehicleId
                "'REPLY_TO' INTEGER," + // 3: replyTo
                "'POST_TYPE' INTEGER NOT NULL ," + // 4: postType
                "'POST_TIME' INTEGER NOT NULL ," + // 5: postTime
                "'USERNAME' TEXT," + // 6: username
                "'POST_TEXT' TEXT," + // 7: postText
                "'SERIOUS_LEVEL' INTEGER," + // 8: seriousLevel
                "'LIKE_STATE' INTEGER," + // 9: likeState
                "'ANONYMOUS' INTEGER," + // 10: anonymous
                "'MEDIA_META' TEXT," + // 11: mediaMeta
                "'GLOCAL' INTEGER , " + // 12: glocal
                "'USER_TYPE' INTEGER NOT NULL );"); // 13: userType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_POST'";
        db.execSQL(sql);
    }

    /**
     * Column offset+0 holds POST_ID; a SQL NULL becomes a null key rather than zero.
     */
    public Long readPostId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * A null entity yields a null key instead of throwing.
     */
    public Long getPostId(UserPost entity) {
        if(entity != null) {
            return entity.getPostId();
        } else {
            return null;
        }
    }

    /**
     * Called after an insert: it writes SQLite's new row id into the entity and returns it, so a
     * post inserted with a null postId ends up holding the key SQLite chose.
     */
    protected Long setPostIdAfterInsert(UserPost entity, long rowId) {
        entity.setPostId(rowId);
        return rowId;
    }

    // Untyped entry points used by the base DAO.
    @Override
    public Long getKey(UserPost entity) {
        return getPostId(entity);
    }

    @Override
    protected Long updateKeyAfterInsert(UserPost entity, long rowId) {
        return setPostIdAfterInsert(entity, rowId);
    }

    protected void bindPost(SQLiteStatement stmt, UserPost entity) {
        // Clears every parameter, so any value skipped below for being null goes in as SQL NULL
        // instead of a value left from an earlier use of the statement.
        stmt.clearBindings();
 
        Long postId = entity.getPostId();
        // A null postId leaves parameter 1 NULL, which for an INTEGER PRIMARY KEY column makes
        // SQLite assign the next row id.
        if (postId != null) {
            stmt.bindLong(1, postId);
        }
        // uid, postType and postTime are primitives and are bound without checks, matching their
        // NOT NULL columns.
        stmt.bindLong(2, entity.getUid());
        // vehicleId is bound without a null check and its column is NOT NULL, so it must be set
        // before any insert or update.
        stmt.bindString(3, entity.getVehicleId());
 
        Long replyTo = entity.getReplyTo();
        if (replyTo != null) {
            stmt.bindLong(4, replyTo);
        }
        stmt.bindLong(5, entity.getPostType());
        stmt.bindLong(6, entity.getPostTime());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(7, username);
        }
 
        String postText = entity.getPostText();
        if (postText != null) {
            stmt.bindString(8, postText);
        }
 
        Integer seriousLevel = entity.getSeriousLevel();
        if (seriousLevel != null) {
            // Integer values widen to long for bindLong; SQLite stores them all as INTEGER.
            stmt.bindLong(9, seriousLevel);
        }
 
        Integer likeState = entity.getLikeState();
        if (likeState != null) {
            stmt.bindLong(10, likeState);
        }
 
        Long anonymous = entity.getAnonymous();
        if (anonymous != null) {
            stmt.bindLong(11, anonymous);
        }
 
        String mediaMeta = entity.getMediaMeta();
        if (mediaMeta != null) {
            stmt.bindString(12, mediaMeta);
        }
 
        Integer glocal = entity.getGlocal();
        if (glocal != null) {
            stmt.bindLong(13, glocal);
        }
        // USER_TYPE is always bound; it is bound again with the same value when anonymous is set
        Integer userType = entity.getUserType();
        stmt.bindLong(14, entity.getUserType());
        if (anonymous != null) {
            stmt.bindLong(14, userType);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserPost entity) {
        // All column binding lives in bindPost; this override lets the base DAO reach it for
        // inserts and updates.
        bindPost(stmt, entity);
    }

    /**
     * Builds a full entity from the row starting at column offset, so with offset 0 LIKE_STATE
     * comes from column 9, and with offset 3 from column 12. The isNull checks keep SQL NULL apart
     * from zero for the boxed fields, while the NOT NULL columns are read directly.
     */
    public UserPost readPost(Cursor cursor, int offset) {
        UserPost entity = new UserPost(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // postId
            cursor.getLong(offset + 1), // uid
            cursor.getString(offset + 2), // vehicleId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // replyTo
            cursor.getInt(offset + 4), // postType
            cursor.getLong(offset + 5), // postTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // username
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // postText
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // seriousLevel
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // likeState
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // anonymous
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mediaMeta
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // glocal
            cursor.getInt(offset + 13) // userType
        );
        return entity;
    }
     
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Same offset rules as readPost; only the key column is read.
        return readPostId(cursor, offset);
    }     

    @Override
    public UserPost readEntity(Cursor cursor, int offset) {
        return readPost(cursor, offset);
    }     

    /**
     * Refreshes an entity in place: only postId and likeState change after construction, so only
     * those are read back.
     */
    @Override
    protected void readEntity(Cursor cursor, UserPost entity, int offset) {
        // Reads from the same column positions as readPost: offset+0 and offset+9.
        entity.setPostId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLikeState(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks UserPost entities as updatable for the base DAO.
        return true;
    }

}

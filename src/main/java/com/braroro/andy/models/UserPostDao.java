package com.braroro.andy.models;

import a.a.a.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "USER_POST".
 */
public class UserPostDao extends a_2 {

    public static final String TABLENAME = "USER_POST";

    /**
     * config and daoSession are handed unchanged to the base DAO.
     */
    public UserPostDao(a.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the cursor offsets in readPost and the bind indexes in
        // bindPost, where the bind index is the column number plus one. A new column must go in
        // the same position in all three places and in UserPostDao$Properties.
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_POST'";
        db.execSQL(sql);
    }

    public Long readPostId(Cursor cursor, int offset) {
        // offset is the first column of this table within the cursor row. A query that puts other
        // columns first still reads the right values.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Long getPostId(UserPost entity) {
        if(entity != null) {
            return entity.getPostId();
        } else {
            return null;
        }
    }

    /**
     * rowId is the SQLite rowid. Because POST_ID is INTEGER PRIMARY KEY, it is the same value as
     * the post id.
     */
    protected Long setPostIdAfterInsert(UserPost entity, long rowId) {
        entity.setPostId(rowId);
        return rowId;
    }

    // Untyped entry points used by the base DAO.
    @Override
    public Object a(Object entity) {
        return getPostId((UserPost) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return setPostIdAfterInsert((UserPost) entity, rowId);
    }

    protected void bindPost(SQLiteStatement stmt, UserPost entity) {
        // The statement is reused between entities, and a null field skips its bind. Without
        // clearing, that column would get the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long postId = entity.getPostId();
        if (postId != null) {
            // With no postId bound, POST_ID stays NULL and SQLite assigns a new rowid on insert.
            stmt.bindLong(1, postId);
        }
        stmt.bindLong(2, entity.getUid());
        // VEHICLE_ID is NOT NULL, and Android's bindString rejects null with an
        // IllegalArgumentException. A post therefore needs a vehicleId before it is bound.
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
    protected void a(SQLiteStatement stmt, Object entity) {
        bindPost(stmt, (UserPost) entity);
    }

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
    public Object c(Cursor cursor, int offset) {
        return readPostId(cursor, offset);
    }     

    @Override
    public Object d(Cursor cursor, int offset) {
        return readPost(cursor, offset);
    }     

}

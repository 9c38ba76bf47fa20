package com.braroro.andy.models;

import a.a.a.g;

/**
 * Column properties of entity UserPost.
 */
public class UserPostDao$Properties {
    /**
     * The first argument is the column index used in createTable and readPost. The boolean marks
     * the primary key, and the last string is the SQL column name. All of these must stay in step
     * with the DAO.
     */
    public static final g PostId = new g(0, 
            Long.class, "postId", true, "POST_ID");
    public static final g Uid = new g(1, 
            long.class, "uid", false, "UID");
    public static final g VehicleId = new g(2, 
            String.class, "vehicleId", false, "VEHICLE_ID");
    public static final g ReplyTo = new g(3, 
            Long.class, "replyTo", false, "REPLY_TO");
    /**
     * Primitive types such as int and long match the NOT NULL columns. Boxed types mark columns
     * that may hold NULL.
     */
    public static final g PostType = new g(4, 
            int.class, "postType", false, "POST_TYPE");
    public static final g PostTime = new g(5, 
            long.class, "postTime", false, "POST_TIME");
    public static final g Username = new g(6, 
            String.class, "username", false, "USERNAME");
    public static final g PostText = new g(7, 
            String.class, "postText", false, "POST_TEXT");
    public static final g SeriousLevel = new g(8, 
            Integer.class, "seriousLevel", false, "SERIOUS_LEVEL");
    public static final g LikeState = new g(9, 
            Integer.class, "likeState", false, "LIKE_STATE");
    public static final g Anonymous = new g(10, 
            Long.class, "anonymous", false, "ANONYMOUS");
    public static final g MediaMeta = new g(11, 
            String.class, "mediaMeta", false, "MEDIA_META");
    public static final g Glocal = new g(12, 
            Integer.class, "glocal", false, "GLOCAL");
    /**
     * UserType is int because USER_TYPE is NOT NULL in createTable.
     */
    public static final g UserType = new g(13, 
            int.class, "userType", false, "USER_TYPE");
}

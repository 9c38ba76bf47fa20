/*
 * Holds one row of the USER_POST table as a plain Java object. The DAO builds it through the full
 * constructor when reading a cursor, and reads it back through the getters when binding an insert
 * or update. Only postId and likeState have setters, so every other field is fixed once
 * constructed. The primitive fields can never hold SQL NULL, while the boxed ones use null for it.
 */
package com.braroro.andy.models;

/**
 * Entity mapped to table "USER_POST".
 */
public class UserPost {

    /**
     * Null before the first insert; SQLite then picks the key and the DAO stores the new row id
     * here through setPostId.
     */
    private Long postId;
    private long uid;
    private String vehicleId;
    private Long replyTo;
    private int postType;
    private long postTime;
    private String username;
    private String postText;
    private Integer seriousLevel;
    private Integer likeState;
    private Long anonymous;
    private String mediaMeta;
    private Integer glocal;
    /**
     * Boxed, yet the full constructor takes an int, so this is null only on an instance made with
     * the no-argument constructor.
     */
    private Integer userType;

    public UserPost() {
    }

    public UserPost(Long postId, long uid, String vehicleId, Long replyTo, int postType, long postTime, String username, String postText, Integer seriousLevel, Integer likeState, Long anonymous, String mediaMeta, Integer glocal, int userType) {
        this.postId = postId;
        this.uid = uid;
        this.vehicleId = vehicleId;
        this.replyTo = replyTo;
        this.postType = postType;
        this.postTime = postTime;
        this.username = username;
        this.postText = postText;
        this.seriousLevel = seriousLevel;
        this.likeState = likeState;
        this.anonymous = anonymous;
        this.mediaMeta = mediaMeta;
        this.glocal = glocal;
        this.userType = userType;
    }

    public Long getPostId() {
        return postId;
    }

    public void setLikeState(Integer likeState) {
        this.likeState = likeState;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public long getUid() {
        return uid;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public Long getReplyTo() {
        return replyTo;
    }

    public int getPostType() {
        return postType;
    }

    public long getPostTime() {
        return postTime;
    }

    public String getUsername() {
        return username;
    }

    public Integer getUserType() {
        return userType;
    }

    public String getPostText() {
        return postText;
    }

    public Integer getSeriousLevel() {
        return seriousLevel;
    }

    public Integer getLikeState() {
        return likeState;
    }

    public Long getAnonymous() {
        return anonymous;
    }

    public String getMediaMeta() {
        return mediaMeta;
    }

    public Integer getGlocal() {
        return glocal;
    }
}

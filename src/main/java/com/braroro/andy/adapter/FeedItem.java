package com.braroro.andy.adapter;

/**
 * One row of the global feed, filled from a stored post by GlobalFeedFragment and bound by
 * PostAdapter.
 */
public class FeedItem {
    public String dateStr;
    public String timeStr;
    public String postText;
    public String vehicleId;
    public String username;
    /** Media bits: 8 video, 4 audio, 2 photo. */
    public int postType;
    /** 1 = liked. */
    public int likeState;
    public int seriousLevel;
    public String mediaMeta;
    public int userType;
    public long postId;
    public int dislikeCount;
    public int commentCount;
}

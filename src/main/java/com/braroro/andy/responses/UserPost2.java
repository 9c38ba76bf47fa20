/*
 * Holds one post parsed by UserPostsResponse, with a reference back to that response; fields
 * absent from the JSON keep the opt defaults.
 */
package com.braroro.andy.responses;

public class UserPost2 {
    final UserPostsResponse owner;
    public long postId;
    public long postUid;
    public String username;
    public int userType;
    public int postType;
    public long timestamp;
    public String message;
    public long replyTo;
    public long anonymous;
    public int sLevel;
    public int likes;
    public String kCode;
    public String mediaMeta;

    /**
     * Package-private, so only code in this package can create instances.
     */
    UserPost2(UserPostsResponse parent) {
        owner = parent;
    }
}

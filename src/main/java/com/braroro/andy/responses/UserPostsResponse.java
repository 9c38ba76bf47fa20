/*
 * Parses a user-posts reply into status fields and a list of UserPost2 objects. When success is
 * true, it reads post_id, anonymous and each element of the posts array. Otherwise it reads only
 * the error message and code. Errors in the outer parse are swallowed silently, leaving whatever
 * fields were set before the failure.
 */
package com.braroro.andy.responses;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPostsResponse {

    public boolean success;
    public String errorMessage;
    public long errorCode;
    public String postId;
    public long anonymous;
    /**
     * Holds UserPost2 entries. It stays null when success is false or when parsing stops before
     * the array is read; a missing posts array therefore leaves success true and posts null.
     */
    public ArrayList posts;

    public UserPostsResponse(String json) {

        JSONObject obj;

        try {
            obj = new JSONObject(json);

            success = obj.getBoolean("success");
            if (success) {
                // The reply's post_id is kept as a string here, while each post's own id is read
                // as a long.
                postId = obj.optString("post_id");
                anonymous = obj.optLong("anonymous");

                JSONArray jArray = obj.getJSONArray("posts");
                posts = new ArrayList();

                Log.d("UserPostJSON", "Posts received: " + jArray.length());
                for (int i = 0; i < jArray.length(); i++) {
                    // Errors are caught per element, so a non-object entry is logged and skipped
                    // and the loop continues with the rest.
                    try {
                        JSONObject oneObject = jArray.getJSONObject(i);
                        UserPost2 up = new UserPost2(this);

                        // Each optX call returns 0 or an empty string when its key is absent, so
                        // missing fields never throw.
                        up.postId = oneObject.optLong("post_id");
                        up.postUid = oneObject.optLong("post_uid");
                        up.username = oneObject.optString("username");
                        up.userType = oneObject.optInt("user_type");
                        up.postType = oneObject.optInt("post_type");
                        up.timestamp = oneObject.optLong("tstamp");
                        up.message = oneObject.optString("message");
                        up.replyTo = oneObject.optLong("reply_to");
                        up.anonymous = oneObject.optLong("anonymous");
                        up.sLevel = oneObject.optInt("s_level");
                        up.likes = oneObject.optInt("like");
                        up.kCode = oneObject.optString("k_code");
                        up.mediaMeta = oneObject.optString("media_meta");

                        posts.add(up);

                    } catch (JSONException e) {
                        Log.e("UserPostJSON", "Error: " + e.toString());
                    }
                }
            } else {
                // error_code reads 0 when absent, the same as an explicit zero.
                errorMessage = obj.optString("error_message");
                errorCode = obj.optLong("error_code");
            }

        } catch (JSONException e) {
        }
    }

}

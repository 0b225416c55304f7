/*
 * Parses a user JSON object into private fields with no setters; only fromJson fills them, and the
 * getters just read what it stored.
 */
package com.g.is;

import org.json.JSONObject;

/**
 * The signed-in user, from the JSON that the game hands over (user_id, gender, create_time, yid,
 * is_travel, age).
 */
public class UserInfo {

    private String userId;
    private String gender;
    private String createTime;
    private String yid;
    private boolean isTravel;
    private String age;

    /** Null for null or malformed JSON. */
    public static UserInfo fromJson(String json) {
        if (json == null) {
            return null;
        }
        // A failure of any kind while parsing, not only bad syntax, is caught and turns into null.
        try {
            JSONObject object = new JSONObject(json);
            UserInfo info = new UserInfo();
            // A missing key leaves an empty string here rather than null.
            info.userId = object.optString("user_id");
            info.gender = object.optString("gender");
            info.createTime = object.optString("create_time");
            info.yid = object.optString("yid");
            // A missing or unreadable is_travel reads as false.
            info.isTravel = object.optBoolean("is_travel");
            info.age = object.optString("age");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getGender() {
        return gender;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getYid() {
        return yid;
    }

    public boolean getIsTravel() {
        return isTravel;
    }

    public String getAge() {
        return age;
    }
}

/*
 * Holds one user's identity and relationship fields read from a server JSON object, and writes
 * them back out as a JSON string.
 */
package com.tapsdk.friends.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class TapUserRelationship {
    public final String userId;

    public final String name;

    public final String avatar;

    public final long gender;

    public boolean mutualAttention;

    public String relationship;

    /**
     * Each opt call gives a default for a missing key: "" for strings, 0 for gender and false for
     * mutualAttention. The server key mutual_fans fills mutualAttention.
     */
    public TapUserRelationship(JSONObject jsonObject) {
        userId = jsonObject.optString("user_id");
        name = jsonObject.optString("name");
        avatar = jsonObject.optString("avatar");
        gender = jsonObject.optLong("gender");
        mutualAttention = jsonObject.optBoolean("mutual_fans");
        relationship = jsonObject.optString("relationship");
    }

    /**
     * Writes camelCase keys such as userId and mutualAttention, unlike the snake_case keys the
     * constructor reads, so feeding this output back to the constructor yields default values. A
     * put failure is printed and the partial JSON is returned.
     */
    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("name", name);
            json.put("avatar", avatar);
            json.put("gender", gender);
            json.put("mutualAttention", mutualAttention);
            json.put("relationship", relationship);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "TapUserRelationship{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", mutualAttention=" + mutualAttention +
                ", relationship='" + relationship + '\'' +
                '}';
    }
}

/*
 * Holds the follow URL read from the JSON object's "follow_url" key; it is empty when the key is
 * missing.
 */
package com.tapsdk.friends.entities;

import org.json.JSONObject;

public class TapFriendConfig {

    public final String followUrl;

    public TapFriendConfig(JSONObject jsonObject) {
        followUrl = jsonObject.optString("follow_url");
    }

    @Override
    public String toString() {
        return "TapFriendConfig{" +
                "followUrl='" + followUrl + '\'' +
                '}';
    }
}

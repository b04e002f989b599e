/*
 * Holds an error code with a debug message and a detail message, and serializes the error to JSON.
 */
package com.tapsdk.friends.exceptions;

import org.json.JSONException;
import org.json.JSONObject;

public class TapFriendError {

    public final int code;

    public final String debugMessage;

    public final String detailMessage;

    public TapFriendError(int code, String debugMessage, String detailMessage) {
        this.code = code;
        this.debugMessage = debugMessage;
        this.detailMessage = detailMessage;
    }

    /**
     * Emits only code and detailMessage, the latter under "error_description"; debugMessage is
     * left out. A put failure is printed and the partial JSON is returned.
     */
    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("error_description", detailMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}

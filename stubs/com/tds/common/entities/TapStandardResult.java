/*
 * Stand-in for TapTap's plain result payload (com.tds.common.entities.TapStandardResult): the
 * "data" of a friends write call, whose msg tells why it failed.
 */
package com.tds.common.entities;

import org.json.JSONObject;

public class TapStandardResult {

    public final String msg;

    public TapStandardResult(JSONObject jsonObject) {
        msg = jsonObject.optString("msg");
    }
}

/*
 * Stand-in for TapTap's engine bridge JSON helper (com.tds.common.bridge.utils.BridgeJsonHelper).
 */
package com.tds.common.bridge.utils;

import com.google.gson.Gson;

public class BridgeJsonHelper {

    public static String object2JsonString(Object object) {
        return new Gson().toJson(object);
    }
}

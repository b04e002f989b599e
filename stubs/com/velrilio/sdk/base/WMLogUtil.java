/*
 * Stand-in for the ad-mediation SDK's debug logger; writes to android.util.Log.
 */
package com.velrilio.sdk.base;

import android.util.Log;

public class WMLogUtil {

    public static final String TAG = "WindMill";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

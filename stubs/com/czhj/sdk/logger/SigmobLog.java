/*
 * Stand-in for the Sigmob common library's logger; writes to android.util.Log.
 */
package com.czhj.sdk.logger;

import android.util.Log;

public class SigmobLog {

    private static final String TAG = "sigmob";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}

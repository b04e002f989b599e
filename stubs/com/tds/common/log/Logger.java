/*
 * Stand-in for TapTap's module logger (com.tds.common.log.Logger): writes to the Android log under
 * the logger's name.
 */
package com.tds.common.log;

import android.util.Log;

public class Logger {

    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger get(String name) {
        return new Logger(name);
    }

    public void i(String tag, String msg) {
        Log.i(name, tag + ": " + msg);
    }
}

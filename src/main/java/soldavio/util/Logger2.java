/*
 * The SDK's log, written under the dispatcher's tag; setLogEnabled switches it on or off (enabled).
 */
package soldavio.util;

import android.util.Log;

public class Logger2 {
    public static String tag = "soldavio_sdk_log";
    public static boolean enabled = true;

    public static void debug(String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}

/*
 * Reads the SDK settings that the game puts in its AndroidManifest.xml as application meta-data.
 * A missing value reads as "".
 */
package soldavio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppInfo {

    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 渠道号，如 okgame */
    public static String getPlatform(Context context) {
        return getMetaData(context, "SOLDAVIO_PLATFORM");
    }

    public static String getGameId(Context context) {
        return getMetaData(context, "SOLDAVIO_GAME_ID");
    }

    public static String getAdId(Context context) {
        return getMetaData(context, "SOLDAVIO_AD_ID");
    }

    /** "release" turns ad debug off */
    public static String getReleaseLevel(Context context) {
        return getMetaData(context, "SOLDAVIO_RELEASE_LEVEL");
    }
}

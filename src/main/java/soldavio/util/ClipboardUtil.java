/*
 * Device and app facts that BaseRequest sends with each server call. A fact the device does not
 * give (no permission, no SIM...) reads as "".
 */
package soldavio.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Every method is static and reads afresh on each call; nothing is cached.
 */
public class ClipboardUtil {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getFirstInstallTime(Context context) {
        PackageInfo info = getPackageInfo(context);
        // firstInstallTime is milliseconds since the Unix epoch, written out as decimal digits.
        return info == null ? "" : String.valueOf(info.firstInstallTime);
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName is optional in the manifest, so a null one becomes "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Any lookup failure gives null, which each caller turns into "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // 无 READ_PHONE_STATE 权限或 Android 10 以上
            return "";
        }
    }

    /** Package names of the installed apps that are not system apps, joined with "," */
    public static String getAppList(Context context) {
        StringBuilder list = new StringBuilder();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // FLAG_SYSTEM is one bit of flags, so this keeps only apps without it; entries with no
            // applicationInfo are skipped.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // The comma goes before every name but the first, e.g. a.b then c.d gives
                // "a.b,c.d".
                list.append(list.length() == 0 ? "" : ",").append(info.packageName);
            }
        }
        return list.toString();
    }

    public static String getLanguage() {
        // getLanguage gives only the language code, e.g. "zh", without the country.
        return Locale.getDefault().getLanguage();
    }

    public static String getMacAddress(Context context) {
        try {
            // A null interface list or any lookup error ends in the catch and gives "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                // Only an interface named wlan0 (in any case) that has a hardware address counts,
                // and the first such one is used.
                if ("wlan0".equalsIgnoreCase(networkInterface.getName()) && address != null) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : address) {
                        // Each byte becomes two upper-case hex digits, with negatives read as
                        // unsigned (−1 gives "FF"), and the pairs are joined by colons.
                        mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02X", b));
                    }
                    return mac.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOperators(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService gives null where there is no telephony service, and then the operator
        // is "".
        String operator = manager == null ? null : manager.getSimOperatorName();
        return operator == null ? "" : operator;
    }

    /** Type of the active network: "wifi", "mobile", "other", or "unavailable" when offline */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network and one that is not yet connected both count as unavailable.
        if (info == null || !info.isConnected()) {
            return "unavailable";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any other connected type, such as ethernet, gives "other".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Size in bytes of the installed package file */
    public static String getPackageSize(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        // File.length is 0 when the file cannot be read, so that case gives "0" rather than "".
        return path == null ? "" : String.valueOf(new File(path).length());
    }

    /** Unix time in seconds */
    public static String getTime() {
        // Integer division drops the milliseconds, e.g. 1234567 ms gives "1234".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Whether the login screen puts its agreement links at fixed positions instead of at the 《》
     * marks of joy_string_tips_read_and_agree; the SDK's own text has the marks.
     */
    public static boolean isFixedSpanLayout() {
        return false;
    }

    /** Puts the text on the clipboard */
    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces whatever the clipboard held; "text" is only the clip's label.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}

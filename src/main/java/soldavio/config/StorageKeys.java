/*
 * Builds the relative paths and keys for stored device id, activation, register-report and login
 * data, all under rootDirName. Per-app paths put the package name between the root and a key that
 * embeds MCHID (and, for register reports, the account), so entries differ per app, per MCHID and
 * per account.
 */
package soldavio.config;

import android.content.Context;

import java.io.File;

import soldavio.util.SignUtils;

/**
 * 本地存储路径及文件名
 */
public class StorageKeys {
    /**
     * Root segment of every path below; changing it moves all stored entries, so data written
     * under the old name is no longer found by these paths.
     */
    public static String rootDirName = "soldavio";

    /**
     * 生成设备唯一标识存放的文件名
     */
    public static String getDeviceIdSaveName() {
        return SignUtils.sign("okjoysdkdeviceidsavename");
    }

    /**
     * 生成激活包的key，根据MCHID区分
     */
    public static String getActiveKey(Context context, String MCHID) {
        return String.format("active%s", MCHID);
    }

    /**
     * 生成注册上报包的Key，根据account和MCHID区分
     */
    public static String getRegisterReportKey(Context context, String account, String MCHID) {
        // The underscore separates the account from MCHID, e.g. account "u1" and MCHID "9" give
        // "registerReportu1_9".
        return String.format("registerReport%s_%s", account, MCHID);
    }

    /**
     * 获取设备唯一标识存储路径
     */
    public static String getDeviceIdPath() {
        // Unlike the other paths this one has no package segment, so every app using this root
        // shares one device id file.
        return String.format("%s" + File.separator + "%s", rootDirName, getDeviceIdSaveName());
    }

    /**
     * 获取激活包存储路径
     */
    public static String getActivePath(Context context, String MCHID) {
        // Gives rootDir/package/key, e.g. "soldavio/com.x.y/active12" where the separator is "/".
        return String.format("%s" + File.separator + "%s" + File.separator + "%s", rootDirName, context.getPackageName(), getActiveKey(context, MCHID));
    }

    /**
     * 获取注册包存储路径
     */
    public static String getRegisterReportPath(Context context, String account, String MCHID)  {
        return String.format("%s" + File.separator + "%s" + File.separator + "%s", rootDirName, context.getPackageName(), getRegisterReportKey(context, account, MCHID));
    }

    /**
     * 生成登录包Key，根据MCHID区分
     */
    public static String getLoginActiveKey(Context context, String MCHID) {
        return String.format("loginActive%s", MCHID);
    }

    /**
     * 获取登录包存储路径
     */
    public static String getLoginActivePath(Context context, String MCHID) {
        return String.format("%s" + File.separator + "%s" + File.separator + "%s", rootDirName, context.getPackageName(), getLoginActiveKey(context, MCHID));
    }
}

/*
 * Stand-in for the GDT SDK's entry point (GDTAdSdk) and its ad manager. No ad network is reached:
 * init keeps the app id, and the stand-in ads ask loadError whether a load can be answered. The
 * buyer id and SDK info that the adapters send for server-side bidding are made here, and exist
 * only once the SDK is initialised.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.UUID;

public class GDTAdSdk {

    public static final String SDK_VERSION = "1.0.0";
    /** The price of each stand-in ad, reported as its eCPM. */
    public static final int AD_ECPM = 100;

    private static volatile String appId;
    private static final AdManager MANAGER = new AdManager();

    /** Returns false, and leaves the SDK uninitialised, without a context or an app id. */
    public static boolean init(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        GDTAdSdk.appId = appId;
        return true;
    }

    public static AdManager getGDTAdManger() {
        return MANAGER;
    }

    /**
     * Why a load for posId can't be answered, or null if it can. token is the server's bid answer
     * for a bidding load, null for a plain load.
     */
    public static AdError loadError(String posId, String token) {
        if (appId == null) {
            return new AdError(2001, "SDK not initialised");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError(4001, "placement id is empty");
        }
        if (token != null && token.isEmpty()) {
            return new AdError(4002, "bid token is empty");
        }
        return null;
    }

    public static class AdManager {

        private final String buyerId = UUID.randomUUID().toString();

        public String getBuyerId(Map<String, Object> extra) {
            return appId == null ? null : buyerId;
        }

        public String getSDKInfo(String posId) {
            if (appId == null || TextUtils.isEmpty(posId)) {
                return null;
            }
            return "{\"app_id\":\"" + appId + "\",\"pos_id\":\"" + posId + "\",\"sdk_version\":\"" + SDK_VERSION + "\"}";
        }
    }
}

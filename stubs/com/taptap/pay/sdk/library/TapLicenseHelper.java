/*
 * Stand-in for TapTap's licence and DLC helper (com.taptap.pay.sdk.library.TapLicenseHelper),
 * which asks the TapTap app whether the player bought the game and its DLC. This stand-in always
 * refuses: a licence check never succeeds, every DLC queried is not purchased, every purchase
 * fails. Nothing here can turn it to licensed or paid.
 */
package com.taptap.pay.sdk.library;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class TapLicenseHelper {

    private static final String TAG = "TapLicense";

    private static DLCManager.InventoryCallback dlcCallback;

    /** The callback hears only of a success, which never comes. */
    public static void setLicenseCallback(TapLicenseCallback callback) {
    }

    public static void setDLCCallback(boolean checkOnce, String publicKey, DLCManager.InventoryCallback callback) {
        dlcCallback = callback;
    }

    public static void check(Activity activity) {
        Log.i(TAG, "licence check: not licensed");
    }

    public static void queryDLC(Activity activity, String[] dlcIds) {
        HashMap<String, Integer> result = new HashMap<>();
        for (String dlcId : dlcIds) {
            result.put(dlcId, DLCManager.DLC_NOT_PURCHASED);
        }
        if (dlcCallback != null) {
            dlcCallback.onQueryCallBack(DLCManager.QUERY_RESULT_OK, result);
        }
    }

    public static void purchaseDLC(Activity activity, String dlcId) {
        if (dlcCallback != null) {
            dlcCallback.onOrderCallBack(dlcId, DLCManager.DLC_PURCHASE_FAILED);
        }
    }
}

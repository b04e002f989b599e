/*
 * Stand-in for TapTap's sign-in page helper (com.taptap.sdk.TapLoginHelper). The stand-in TapTap
 * app shows no page, so the page's look is only logged.
 */
package com.taptap.sdk;

import android.util.Log;

public class TapLoginHelper {

    public static void changeTapLoginConfig(LoginSdkConfig config) {
        Log.i("TapLogin", "login page: roundCorner=" + config.roundCorner + " portrait=" + config.isPortrait
                + " region=" + config.regionType);
    }
}

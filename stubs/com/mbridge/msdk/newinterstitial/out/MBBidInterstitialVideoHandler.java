/*
 * Stand-in for the Mintegral SDK's new interstitial handler that loads from a bid token; a
 * load with no token fails. Otherwise it answers as the new interstitial handler does.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.text.TextUtils;

public class MBBidInterstitialVideoHandler extends MBNewInterstitialHandler {

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        if (TextUtils.isEmpty(token)) {
            load("bid token is empty");
        } else {
            load();
        }
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid() {
        show();
    }
}

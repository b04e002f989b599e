/*
 * Stand-in for the Mintegral SDK's reward video handler that loads from a bid token; a load
 * with no token fails. Otherwise it answers as the plain reward handler does.
 */
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends MBRewardVideoHandler {

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        loadAdFromBid(token);
    }

    public boolean isBidReady() {
        return isAdReady();
    }

    public void showFromBid(String unitId) {
        showAd();
    }
}

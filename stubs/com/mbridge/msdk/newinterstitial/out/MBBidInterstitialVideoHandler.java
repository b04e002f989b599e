/*
 * Stand-in for the Mintegral SDK's new interstitial handler that loads from a bid token; a
 * load with no token fails. Otherwise it answers as the new interstitial handler does.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidInterstitialVideoHandler extends MBNewInterstitialHandler {

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        loadAdFromBid(token);
    }

    public boolean isBidReady() {
        return isAdReady();
    }

    public void showFromBid() {
        showAd();
    }
}

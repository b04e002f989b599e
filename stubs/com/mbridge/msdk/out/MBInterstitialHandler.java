/*
 * Stand-in for the Mintegral SDK's image interstitial handler, set up from a property map with
 * "unit_id" and the placement id. A preload answers on the main thread: it fails when an id is
 * empty, else the ad is ready. A show of a ready ad shows and closes it; a show of none fails.
 */
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.FullScreenAd;

import java.util.Map;

public class MBInterstitialHandler extends FullScreenAd<InterstitialListener> {

    public MBInterstitialHandler(Context context, Map<String, Object> properties) {
        super((String) properties.get(MBridgeConstans.PLACEMENT_ID), (String) properties.get("unit_id"));
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        loadAd();
    }

    public void show() {
        showAd();
    }

    @Override
    protected void loaded() {
        listener.onInterstitialLoadSuccess(ids);
    }

    @Override
    protected void loadFailed(String msg) {
        listener.onInterstitialLoadFail(ids, msg);
    }

    @Override
    protected void played() {
        listener.onInterstitialShowSuccess(ids);
        listener.onInterstitialClosed(ids);
    }

    @Override
    protected void showFailed(String msg) {
        listener.onInterstitialShowFail(ids, msg);
    }
}

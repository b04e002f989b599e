/*
 * Stand-in for the Mintegral SDK's new interstitial handler. A load answers on the main thread:
 * it fails when an id is empty, else the campaign and its resources are ready. A show of a
 * ready ad plays it through (show, complete, close); a show of none fails.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.foundation.FullScreenAd;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler extends FullScreenAd<NewInterstitialListener> {

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    /** 1 muted, 2 with sound; the stand-in plays no sound either way. */
    public void playVideoMute(int mute) {
    }

    public void load() {
        loadAd();
    }

    public boolean isReady() {
        return isAdReady();
    }

    public void show() {
        showAd();
    }

    @Override
    protected void loaded() {
        listener.onLoadCampaignSuccess(ids);
        listener.onResourceLoadSuccess(ids);
    }

    @Override
    protected void loadFailed(String msg) {
        listener.onResourceLoadFail(ids, msg);
    }

    @Override
    protected void played() {
        listener.onAdShow(ids);
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo(true));
    }

    @Override
    protected void showFailed(String msg) {
        listener.onShowFail(ids, msg);
    }
}

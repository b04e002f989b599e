/*
 * Stand-in for the Mintegral SDK's reward video handler. A load answers on the main thread:
 * it fails when an id is empty, else the video is ready. A show of a ready video plays it
 * through (show, complete, close with the reward); a show of none fails.
 */
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.foundation.FullScreenAd;

public class MBRewardVideoHandler extends FullScreenAd<RewardVideoListener> {

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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

    public void show(String unitId) {
        showAd();
    }

    @Override
    protected void loaded() {
        listener.onLoadSuccess(ids);
        listener.onVideoLoadSuccess(ids);
    }

    @Override
    protected void loadFailed(String msg) {
        listener.onVideoLoadFail(ids, msg);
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

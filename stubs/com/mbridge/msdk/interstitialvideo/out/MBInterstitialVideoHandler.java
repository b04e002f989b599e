/*
 * Stand-in for the Mintegral SDK's interstitial video handler. A load answers on the main
 * thread: it fails when an id is empty, else the video is ready. A show of a ready video plays
 * it through (show, complete, close); a show of none fails.
 */
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBInterstitialVideoHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private final boolean idsMissing;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
        idsMissing = TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    /** 1 muted, 2 with sound; the stand-in plays no sound either way. */
    public void playVideoMute(int mute) {
    }

    public void load() {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (idsMissing) {
                    listener.onVideoLoadFail(ids, "placement id or unit id is empty");
                    return;
                }
                ready = true;
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!wasReady) {
                    listener.onShowFail(ids, "no video is ready");
                    return;
                }
                listener.onAdShow(ids);
                listener.onVideoComplete(ids);
                listener.onAdClose(ids, new RewardInfo(true));
            }
        });
    }
}

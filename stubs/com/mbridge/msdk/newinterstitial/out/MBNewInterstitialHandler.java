/*
 * Stand-in for the Mintegral SDK's new interstitial handler. A load answers on the main thread:
 * it fails when an id is empty, else the campaign and its resources are ready. A show of a
 * ready ad plays it through (show, complete, close); a show of none fails.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private final boolean idsMissing;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
        idsMissing = TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    /** 1 muted, 2 with sound; the stand-in plays no sound either way. */
    public void playVideoMute(int mute) {
    }

    public void load() {
        load(idsMissing ? "placement id or unit id is empty" : null);
    }

    /** Answers a load: an error message fails it, null makes the ad ready. */
    void load(final String error) {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onResourceLoadFail(ids, error);
                    return;
                }
                ready = true;
                listener.onLoadCampaignSuccess(ids);
                listener.onResourceLoadSuccess(ids);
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
                    listener.onShowFail(ids, "no ad is ready");
                    return;
                }
                listener.onAdShow(ids);
                listener.onVideoComplete(ids);
                listener.onAdClose(ids, new RewardInfo(true));
            }
        });
    }
}

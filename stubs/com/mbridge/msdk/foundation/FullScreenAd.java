/*
 * Stand-in helper, no class of the Mintegral SDK: the load, readiness and show of one full-screen
 * ad, shared by the stand-in reward video and interstitial handlers, each telling its own
 * listener. A load answers on the main thread: it fails when an id is empty or the bid token is
 * empty, else the ad is ready. A show of a ready ad plays it through; a show of none fails.
 */
package com.mbridge.msdk.foundation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;

public abstract class FullScreenAd<L> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    protected final MBridgeIds ids;
    private final boolean idsMissing;
    protected L listener;
    private boolean ready;

    protected FullScreenAd(String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
        idsMissing = TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId);
    }

    protected void loadAd() {
        answerLoad(idsMissing ? "placement id or unit id is empty" : null);
    }

    protected void loadAdFromBid(String token) {
        if (TextUtils.isEmpty(token)) {
            answerLoad("bid token is empty");
        } else {
            loadAd();
        }
    }

    /** Answers a load: an error message fails it, null makes the ad ready. */
    private void answerLoad(final String error) {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    loadFailed(error);
                    return;
                }
                ready = true;
                loaded();
            }
        });
    }

    protected boolean isAdReady() {
        return ready;
    }

    protected void showAd() {
        final boolean wasReady = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (wasReady) {
                    played();
                } else {
                    showFailed("no ad is ready");
                }
            }
        });
    }

    protected abstract void loaded();

    protected abstract void loadFailed(String msg);

    /** The ad shows and plays through to its close. */
    protected abstract void played();

    protected abstract void showFailed(String msg);
}

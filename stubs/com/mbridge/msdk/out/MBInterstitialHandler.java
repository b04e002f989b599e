/*
 * Stand-in for the Mintegral SDK's image interstitial handler, set up from a property map with
 * "unit_id" and the placement id. A preload answers on the main thread: it fails when an id is
 * empty, else the ad is ready. A show of a ready ad shows and closes it; a show of none fails.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;

import java.util.Map;

public class MBInterstitialHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private final boolean idsMissing;
    private InterstitialListener listener;
    private boolean ready;

    public MBInterstitialHandler(Context context, Map<String, Object> properties) {
        String placementId = (String) properties.get(MBridgeConstans.PLACEMENT_ID);
        String unitId = (String) properties.get("unit_id");
        ids = new MBridgeIds(placementId, unitId);
        idsMissing = TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId);
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (idsMissing) {
                    listener.onInterstitialLoadFail(ids, "placement id or unit id is empty");
                    return;
                }
                ready = true;
                listener.onInterstitialLoadSuccess(ids);
            }
        });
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
                    listener.onInterstitialShowFail(ids, "no ad is ready");
                    return;
                }
                listener.onInterstitialShowSuccess(ids);
                listener.onInterstitialClosed(ids);
            }
        });
    }
}

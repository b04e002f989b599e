/*
 * Stand-in for the ad-mediation SDK's reward video ad. Once the SDK has started with an app id it
 * loads the placement of its request, then plays the ad once, reporting start, end, reward and
 * close in that order. A load before start, or for a request with no placement id, fails; so does
 * a show before the ad is loaded. Events come on the main thread, as the SDK's do.
 */
package com.velrilio.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {

    private final WMRewardAdRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String placementId = request.getPlacementId();
        final WindMillError error = WindMillAd.sharedAds().getAppId() == null ? WindMillError.ERROR_AD_REQUEST
                : TextUtils.isEmpty(placementId) ? WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY : null;
        handler.post(() -> {
            if (error != null) {
                listener.onVideoAdLoadError(error, placementId);
            } else {
                ready = true;
                listener.onVideoAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (!ready) {
            handler.post(() -> listener.onVideoAdPlayError(WindMillError.ERROR_AD_NOT_READY, request.getPlacementId()));
            return;
        }
        ready = false;
        final AdInfo adInfo = new AdInfo(null);
        adInfo.fillData(request);
        handler.post(() -> {
            listener.onVideoAdPlayStart(adInfo);
            listener.onVideoAdPlayEnd(adInfo);
            listener.onVideoRewarded(adInfo, new WMRewardInfo());
            listener.onVideoAdClosed(adInfo);
        });
    }
}

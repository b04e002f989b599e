/*
 * Stand-in for the ad-mediation SDK's adapter base class. The mediation SDK creates each network
 * adapter by class name and drives it: connector, init, (bidding) load, show, lifecycle, destroy.
 */
package com.velrilio.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

public abstract class WMAdAdapter {

    public abstract void initWithAdConnector(WMAdBaseConnector connector);

    public abstract void initializeSdk(Context context, ADStrategy strategy);

    public abstract void notifyBiddingResult(boolean win, ADStrategy strategy, int price);

    public abstract Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, ADStrategy strategy);

    public abstract void loadAd(Activity activity, ViewGroup container, WindMillAdRequest request, ADStrategy strategy, boolean isBidding);

    public abstract boolean isReady(ADStrategy strategy);

    public abstract void presentVideoAd(Activity activity, ViewGroup container, ADStrategy strategy);

    public abstract void destroy();

    public abstract boolean isInit();

    public abstract int getAdapterVersion();

    public abstract long getAdapterReadyTime();

    public abstract String getChannelSdkVersion();

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    /** Banner adapters hand their view over here; others have none. */
    public View getBannerView() {
        return null;
    }

    /** True while a client-side bid price was reported and the ad is held for the result. */
    public boolean isBiddingSuccess() {
        return false;
    }

    /** Native adapters hand their loaded ads over here; others have none. */
    public List<WMNativeAdData> getNativeAdDataList() {
        return null;
    }
}

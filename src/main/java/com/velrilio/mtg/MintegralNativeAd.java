/*
 * Defines the contract for Mintegral native loaders used by MintegralNativeAdAdapter. The adapter
 * creates a loader with itself as AdListener and calls loadAd. It then receives, through that
 * listener, the loaded data list or an error, followed by exposure and click events.
 */
package com.velrilio.mtg;

import android.app.Activity;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public abstract class MintegralNativeAd {
    public interface AdListener {

        void onNativeAdLoadSuccess(ADStrategy strategy, List<WMNativeAdData> adDataList);

        void onNativeAdFailToLoad(ADStrategy strategy,WMAdapterError errMsg);

        void onADExposure(ADStrategy strategy, String adId);

        void onADClicked(ADStrategy strategy, String adId);
    }

    /**
     * bidToken is null for a direct load and carries the bid's token after a successful header
     * bid.
     */
    public abstract void loadAd(String placementId, String unitId, WindMillAdRequest request, ADStrategy strategy, String bidToken);

    public abstract boolean isReady(ADStrategy strategy);

    public abstract List<WMNativeAdData> getNativeAdDataList();

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void destroy();
}

/*
 * Defines the shared state and contract of the GDT native ad loaders. Subclasses fill
 * nativeAdDataList in loadAd. Callers check isReady, take the list, and forward bid win or loss
 * results. destroy finally destroys each item and empties the list.
 */
package com.velrilio.gdt;

import android.app.Activity;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Common base for the GDT native ad formats (express and self-render): holds the loaded ads;
 * implementations report load, exposure, click and render failure through AdListener.
 */
public abstract class GDTNativeAd {

    /**
     * Owned by the loader; getNativeAdDataList returns this same list, so callers see any later
     * clear or addition.
     */
    protected final List<WMNativeAdData> nativeAdDataList = new ArrayList<>();

    public interface AdListener {

        void onNativeAdLoadSuccess(ADStrategy strategy, List<WMNativeAdData> adDataList, int ecpm);

        void onNativeAdFailToLoad(ADStrategy strategy, WMAdapterError error);

        void onADExposure(ADStrategy strategy, String desc);

        void onADClicked(ADStrategy strategy, String desc);

        void onRenderFail(ADStrategy strategy, WMAdapterError error);
    }

    public abstract void loadAd(String placementId, WindMillAdRequest request, ADStrategy strategy);

    public boolean isReady(ADStrategy strategy) {
        // The strategy argument is ignored; ready means at least one item was added since the last
        // clear or destroy.
        return nativeAdDataList.size() > 0;
    }

    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }

    public abstract void sendWinNotification(Map<String, Object> map);

    public abstract void sendLossNotification(Map<String, Object> map);

    public abstract void resume(Activity activity);

    public void destroy() {
        for (WMNativeAdData adData : nativeAdDataList) {
            adData.destroy();
        }
        nativeAdDataList.clear();
    }
}

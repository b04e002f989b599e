/*
 * Defines the contract for an interstitial implementation: load by unit and placement id, show,
 * check readiness and destroy. The nested AdListener carries load, preload, failure, playback,
 * click and close callbacks.
 */
package com.velrilio.mtg;

import android.app.Activity;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

public abstract class MintegralInterstitialAd {
    /**
     * The unit id comes before the placement id.
     */
    public abstract void loadAd(String unitId,String placementId, ADStrategy adStrategy);

    public abstract void showAd(Activity activity, ADStrategy adStrategy);

    public abstract boolean isReady(ADStrategy adStrategy);

    public abstract void destroy();

    public interface AdListener {
        void onInterstitialAdLoadSuccess(ADStrategy adStrategy);

        void onInterstitialAdPreLoadSuccess(ADStrategy adStrategy);

        void onInterstitialAdFailToLoad(WMAdapterError error, ADStrategy adStrategy);

        void onInterstitialAdFailToPlaying(WMAdapterError error, ADStrategy adStrategy);

        void onInterstitialAdStartPlaying(ADStrategy adStrategy);

        void onInterstitialAdPlayEnd(ADStrategy adStrategy);

        /**
         * The close callback carries a rewarded flag alongside the strategy.
         */
        void onInterstitialAdClose(ADStrategy adStrategy, boolean rewarded);

        void onInterstitialAdClick(ADStrategy adStrategy);
    }
}

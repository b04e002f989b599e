/*
 * Stand-in for the ad-mediation SDK's connector of full-screen and banner adapters (reward,
 * interstitial, splash, banner): the calls an adapter makes back to the mediation SDK.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.models.ADStrategy;

public interface WMAdConnector extends WMAdBaseConnector {

    void adapterDidFailToLoadAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error);

    void adapterDidLoadBiddingPriceSuccess(WMAdAdapter adapter, ADStrategy strategy, int price);

    void adapterDidLoadAdSuccessAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidStartPlayingAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidAdClick(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidCloseAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidFailToPlayingAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error);

    void adapterDidRewardAd(WMAdAdapter adapter, ADStrategy strategy, boolean completeView);

    void adapterDidPlayEndAd(WMAdAdapter adapter, ADStrategy strategy);
}

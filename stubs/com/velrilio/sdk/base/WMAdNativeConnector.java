/*
 * Stand-in for the ad-mediation SDK's connector of native adapters: the calls a native adapter
 * makes back to the mediation SDK.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public interface WMAdNativeConnector extends WMAdBaseConnector {

    void adapterDidFailToLoadAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error);

    void adapterDidLoadBiddingPriceSuccess(WMAdAdapter adapter, ADStrategy strategy, int price);

    void adapterDidLoadNativeAdSuccessAd(WMAdAdapter adapter, ADStrategy strategy, List<WMNativeAdData> adDataList);

    void adapterDidStartPlayingAd(WMAdAdapter adapter, ADStrategy strategy, String id);

    void adapterDidAdClick(WMAdAdapter adapter, ADStrategy strategy, String id);

    void adapterDidFailToPlayingAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error);
}

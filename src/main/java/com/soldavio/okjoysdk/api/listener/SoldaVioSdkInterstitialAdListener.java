/*
 * Events of a single interstitial ad, each with its placement code and a message. There is no
 * reward event. The listener registered when the ad is requested receives them all.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInterstitialAdCallBackModel;

/**
 * 插屏广告播放回调
 */
public interface SoldaVioSdkInterstitialAdListener {
    void onAdPlayStart(SoldaVioSdkInterstitialAdCallBackModel callBackModel);

    void onAdPlayEnd(SoldaVioSdkInterstitialAdCallBackModel callBackModel);

    void onAdClosed(SoldaVioSdkInterstitialAdCallBackModel callBackModel);

    void onAdClicked(SoldaVioSdkInterstitialAdCallBackModel callBackModel);

    void onAdFailed(SoldaVioSdkInterstitialAdCallBackModel callBackModel);
}

/*
 * Events of a single rewarded ad, each with its placement code and a message. onAdRewarded is the
 * event that interstitial ads lack. The listener registered when the ad is requested receives
 * them.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRewardAdCallBackModel;

/**
 * 激励广告播放回调
 */
public interface SoldaVioSdkRewardAdListener {
    void onAdPlayStart(SoldaVioSdkRewardAdCallBackModel callBackModel);

    void onAdPlayEnd(SoldaVioSdkRewardAdCallBackModel callBackModel);

    void onAdRewarded(SoldaVioSdkRewardAdCallBackModel callBackModel);

    void onAdClosed(SoldaVioSdkRewardAdCallBackModel callBackModel);

    void onAdClicked(SoldaVioSdkRewardAdCallBackModel callBackModel);

    void onAdFailed(SoldaVioSdkRewardAdCallBackModel callBackModel);
}

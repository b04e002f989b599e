/*
 * The same events as the interstitial callback, plus onAdRewarded for the reward of a rewarded ad.
 */
package soldavio.callback;

import soldavio.model.AdEvent;

/**
 * 激励广告事件回调，见 SigmobAdManager.requestRewardAd
 */
public interface RewardCallback {
    void onAdPlayStart(AdEvent event);

    void onAdPlayEnd(AdEvent event);

    void onAdRewarded(AdEvent event);

    void onAdClosed(AdEvent event);

    void onAdClicked(AdEvent event);

    void onAdFailed(AdEvent event);
}

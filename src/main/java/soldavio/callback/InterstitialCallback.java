/*
 * The interstitial-ad events a caller receives; each carries an AdEvent with the placement code
 * and a message.
 */
package soldavio.callback;

import soldavio.model.AdEvent;

/**
 * 插屏广告事件回调，见 SigmobAdManager.requestInterstitialAd
 */
public interface InterstitialCallback {
    void onAdPlayStart(AdEvent event);

    void onAdPlayEnd(AdEvent event);

    void onAdClosed(AdEvent event);

    void onAdClicked(AdEvent event);

    void onAdFailed(AdEvent event);
}

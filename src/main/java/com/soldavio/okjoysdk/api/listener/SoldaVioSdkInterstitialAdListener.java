package com.soldavio.okjoysdk.api.listener;

/**
 * 插屏广告播放回调
 */
public interface SoldaVioSdkInterstitialAdListener {
}

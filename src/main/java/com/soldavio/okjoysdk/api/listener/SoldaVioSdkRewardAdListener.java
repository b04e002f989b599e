package com.soldavio.okjoysdk.api.listener;

/**
 * 激励广告播放回调
 */
public interface SoldaVioSdkRewardAdListener {
}

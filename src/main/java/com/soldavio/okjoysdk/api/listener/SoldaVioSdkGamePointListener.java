package com.soldavio.okjoysdk.api.listener;

/**
 * 游戏进度打点回调
 */
public interface SoldaVioSdkGamePointListener {
}

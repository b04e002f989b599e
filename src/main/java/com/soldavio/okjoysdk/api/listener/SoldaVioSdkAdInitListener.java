package com.soldavio.okjoysdk.api.listener;

/**
 * 广告初始化回调
 */
public interface SoldaVioSdkAdInitListener {
}

package com.soldavio.okjoysdk.api.listener;

/**
 * 注销回调
 */
public interface SoldaVioSdkLogoutListener {
}

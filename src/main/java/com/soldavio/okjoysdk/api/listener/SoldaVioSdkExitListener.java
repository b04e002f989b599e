package com.soldavio.okjoysdk.api.listener;

/**
 * 退出游戏回调
 */
public interface SoldaVioSdkExitListener {
}

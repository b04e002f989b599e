package com.soldavio.okjoysdk.api.listener;

/**
 * 获取存档回调
 */
public interface SoldaVioSdkArchivesGetFileListener {
}

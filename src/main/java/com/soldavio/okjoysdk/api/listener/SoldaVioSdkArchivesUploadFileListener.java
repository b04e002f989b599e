package com.soldavio.okjoysdk.api.listener;

/**
 * 存档上传回调
 */
public interface SoldaVioSdkArchivesUploadFileListener {
}

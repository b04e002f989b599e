/*
 * Game callback for archive fetches. onSuccess carries the key, the value and a message, and
 * onFailure carries the key with a null value.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesGetFileCallBackModel;

/**
 * 获取存档回调
 */
public interface SoldaVioSdkArchivesGetFileListener {
    void onSuccess(SoldaVioSdkArchivesGetFileCallBackModel callBackModel);

    void onFailure(SoldaVioSdkArchivesGetFileCallBackModel callBackModel);
}

/*
 * Init result: onSuccess after the server config is stored, onFailure with the server's error
 * message appended.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;

/**
 * 初始化结果回调
 */
public interface SoldaVioSdkInitListener {
    void onSuccess(SoldaVioSdkInitCallBackModel callBackModel);

    void onFailure(SoldaVioSdkInitCallBackModel callBackModel);
}

/*
 * Payment outcome reported to the game as success or failure, each with its own callback model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

/**
 * 支付结果回调
 */
public interface SoldaVioSdkPayListener {
    void onSuccess(SoldaVioSdkPayCallBackModel callBackModel);

    void onFailure(SoldaVioSdkPayCallBackModel callBackModel);
}

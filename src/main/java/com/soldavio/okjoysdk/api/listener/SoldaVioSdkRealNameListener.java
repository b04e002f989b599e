/*
 * Only successful verification is reported, with the verified flag, the real-name id and the age.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;

/**
 * 实名认证结果回调
 */
public interface SoldaVioSdkRealNameListener {
    void onSuccess(SoldaVioSdkRealNameCallBackModel callBackModel);
}

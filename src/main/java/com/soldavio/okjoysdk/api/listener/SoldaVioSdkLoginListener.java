/*
 * Login result. onSuccess carries the user id and token, and onFailure follows cancelling the
 * activation step.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;

/**
 * 登录结果回调
 */
public interface SoldaVioSdkLoginListener {
    void onSuccess(SoldaVioSdkLoginCallBackModel callBackModel);

    void onFailure(SoldaVioSdkLoginCallBackModel callBackModel);
}

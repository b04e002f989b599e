/*
 * Logout has only a success outcome, sent after the account has been cleared.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;

/**
 * 注销回调
 */
public interface SoldaVioSdkLogoutListener {
    void onSuccess(SoldaVioSdkLogoutCallBackModel callBackModel);
}

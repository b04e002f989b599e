/*
 * Exit result: onSuccess after the player confirms the dialog, onFailure after cancelling it.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;

/**
 * 退出游戏回调
 */
public interface SoldaVioSdkExitListener {
    void onSuccess(SoldaVioSdkExitCallBackModel callBackModel);

    void onFailure(SoldaVioSdkExitCallBackModel callBackModel);
}

/*
 * Result of a game progress point report. Both outcomes echo the point name together with a
 * message.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;

/**
 * 游戏进度打点回调
 */
public interface SoldaVioSdkGamePointListener {
    void onSuccess(SoldaVioSdkGamePointCallBackModel callBackModel);

    void onFailure(SoldaVioSdkGamePointCallBackModel callBackModel);
}

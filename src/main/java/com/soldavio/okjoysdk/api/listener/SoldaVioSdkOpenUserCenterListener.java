/*
 * Single callback, onClosed, reported with a model when the user center closes.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;

/**
 * 用户中心关闭回调
 */
public interface SoldaVioSdkOpenUserCenterListener {
    void onClosed(SoldaVioSdkOpenUserCenterCallBackModel callBackModel);
}

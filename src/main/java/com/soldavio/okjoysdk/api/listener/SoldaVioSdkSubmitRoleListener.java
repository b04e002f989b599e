/*
 * Result of a role info report, delivered as success or failure, each carrying a callback model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

/**
 * 角色信息上报结果回调
 */
public interface SoldaVioSdkSubmitRoleListener {
    void onSuccess(SoldaVioSdkSubmitRoleCallBackModel callBackModel);

    void onFailure(SoldaVioSdkSubmitRoleCallBackModel callBackModel);
}

/*
 * Immutable result for the closed user center, holding one message set in the constructor and
 * returned unchanged.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 用户中心关闭结果
 */
public class SoldaVioSdkOpenUserCenterCallBackModel {
    private String msg;

    public SoldaVioSdkOpenUserCenterCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Immutable logout result holding one message, set in the constructor and returned unchanged.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 注销结果
 */
public class SoldaVioSdkLogoutCallBackModel {
    private String msg;

    public SoldaVioSdkLogoutCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

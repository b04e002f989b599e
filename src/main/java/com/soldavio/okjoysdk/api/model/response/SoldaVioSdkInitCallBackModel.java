/*
 * Immutable init result holding one message, set in the constructor and returned unchanged.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 初始化结果
 */
public class SoldaVioSdkInitCallBackModel {
    private String msg;

    public SoldaVioSdkInitCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

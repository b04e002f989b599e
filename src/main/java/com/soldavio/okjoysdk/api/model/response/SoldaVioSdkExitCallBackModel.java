/*
 * Immutable exit result holding one message, set in the constructor and returned unchanged.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 退出游戏结果
 */
public class SoldaVioSdkExitCallBackModel {
    private String msg;

    public SoldaVioSdkExitCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

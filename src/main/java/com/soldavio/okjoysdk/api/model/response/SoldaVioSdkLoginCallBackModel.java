package com.soldavio.okjoysdk.api.model.response;

/**
 * 登录结果
 */
public class SoldaVioSdkLoginCallBackModel {
    private String msg;

    public SoldaVioSdkLoginCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

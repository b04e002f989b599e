/*
 * Immutable role report result holding one message, set in the constructor and returned unchanged.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 角色信息上报结果
 */
public class SoldaVioSdkSubmitRoleCallBackModel {
    private String msg;

    public SoldaVioSdkSubmitRoleCallBackModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

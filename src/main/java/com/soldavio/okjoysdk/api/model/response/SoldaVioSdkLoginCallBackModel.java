/*
 * Immutable login result with two constructors. The one-argument form sets only the message and
 * leaves userId and token null, while the three-argument form sets all three, so readers must
 * expect null ids.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 登录结果；登录成功时带用户id和token，供游戏服务端校验
 */
public class SoldaVioSdkLoginCallBackModel {
    private String msg;
    private String userId;
    private String token;

    public SoldaVioSdkLoginCallBackModel(String msg) {
        this.msg = msg;
    }

    public SoldaVioSdkLoginCallBackModel(String msg, String userId, String token) {
        this.msg = msg;
        this.userId = userId;
        this.token = token;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}

/*
 * Immutable result of one progress point report: the point name and message are set once in the
 * constructor and returned unchanged.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 游戏进度打点结果：打点名称、说明
 */
public class SoldaVioSdkGamePointCallBackModel {
    private String point;
    private String msg;

    public SoldaVioSdkGamePointCallBackModel(String point, String msg) {
        this.point = point;
        this.msg = msg;
    }

    public String getPoint() {
        return point;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Immutable interstitial ad event: the placement code and message are fixed in the constructor, so
 * each event needs a new instance; the getters return them unchanged.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 插屏广告事件：广告位码、说明（失败时为原因）
 */
public class SoldaVioSdkInterstitialAdCallBackModel {
    private String placementCode;
    private String msg;

    public SoldaVioSdkInterstitialAdCallBackModel(String placementCode, String msg) {
        this.placementCode = placementCode;
        this.msg = msg;
    }

    public String getPlacementCode() {
        return placementCode;
    }

    public String getMsg() {
        return msg;
    }
}

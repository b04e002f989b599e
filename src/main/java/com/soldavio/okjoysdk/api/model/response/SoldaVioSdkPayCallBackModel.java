/*
 * Immutable payment result: the order id, product id and message are set once in the constructor
 * and returned as given, so a null passed in comes back null.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 支付结果：游戏订单号、商品ID、说明
 */
public class SoldaVioSdkPayCallBackModel {
    private String orderId;
    private String productId;
    private String msg;

    public SoldaVioSdkPayCallBackModel(String orderId, String productId, String msg) {
        this.orderId = orderId;
        this.productId = productId;
        this.msg = msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getMsg() {
        return msg;
    }
}

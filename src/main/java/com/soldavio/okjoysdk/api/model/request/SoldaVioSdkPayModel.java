/*
 * Order data the game passes to pay. It holds the game's order id, the product, the role and
 * server it belongs to, and free-form extra info, and all of them are kept as Strings. Being
 * Serializable allows it to be stored in an Intent extra or a Bundle. The fields have no defaults
 * or checks, so any field the game leaves unset stays null, and PayHelper receives the model
 * exactly as filled.
 */
package com.soldavio.okjoysdk.api.model.request;

import java.io.Serializable;

/**
 * 支付参数：游戏订单号、商品及角色信息
 */
public class SoldaVioSdkPayModel implements Serializable {
    /**
     * The game's own order number, as opposed to any id the payment side may assign.
     */
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    /**
     * Kept as a String rather than a number, so a value like "12" is passed on as text without
     * parsing.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Free-form text that travels with the order unchanged by this class.
     */
    private String extraInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}

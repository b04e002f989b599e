/*
 * Carries the role data a game reports: a scene string plus role and server fields. They are
 * filled through setters with no checks, so any field left unset stays null. Being Serializable
 * lets an instance go into an Intent extra or a Bundle as it is.
 */
package com.soldavio.okjoysdk.api.model.request;

import java.io.Serializable;

/**
 * 角色信息：场景（create、login、level）与角色字段
 */
public class SoldaVioSdkRoleModel implements Serializable {
    private String scene;
    private String roleId;
    private String roleName;
    /**
     * Levels are kept as text, so a value such as "10" passes through unparsed and with no range
     * check; vipLevel below is handled the same way.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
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

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}

/*
 * Describes the game's role for YSDKSDK.setData: a submit type, server, role, balance, VIP level,
 * society and extra info. All fields but submitType are Strings that stay null until set, and
 * submitType starts at 0. SDKHelper.setDataSuccess is handed this same object back once the
 * channel reports success.
 */
package com.jy.integrate.bean;

public class SubmitExtraDataParams {
    /**
     * A plain int whose meaning the caller decides; no range is checked here.
     */
    private int submitType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text, so turning it into a number is left to whoever reads getRoleLevel.
     */
    private String roleLevel;
    private String roleBalance;
    private String roleVIPLevel;
    private String society;
    private String rExInfo;

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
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

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }
}

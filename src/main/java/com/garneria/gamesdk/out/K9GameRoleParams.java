/*
 * Plain data object for IPluginSdk.reportRoleInfo, carrying the report type, server, role,
 * balance, vip and guild. It has only getters and setters, so unset strings remain null and
 * dataType stays 0.
 */
package com.garneria.gamesdk.out;

/**
 * 角色信息上报参数
 */
public class K9GameRoleParams {
    /**
     * The meaning of each dataType value is decided by the receiver; this class stores any int.
     */
    private int dataType;// 上报类型
    private String serverName;// 区服名称
    private String serverId;// 区服id
    private String roleName;// 角色名称
    private String roleId;// 角色id
    private String roleLevel;// 角色等级
    /**
     * Balance is a string here, whereas K9GamePayParams keeps price as an int.
     */
    private String balance;// 角色当前金额
    private String vip;// vip等级
    private String partyName;// 公会信息

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}

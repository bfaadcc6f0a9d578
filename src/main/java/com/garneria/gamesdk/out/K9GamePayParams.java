/*
 * Plain data object a game fills before calling IPluginSdk.pay, carrying the order id, product,
 * quantity, price, server, role, vip and a pass-through extension. It has only getters and
 * setters, with no validation or defaults, so unset strings stay null and the two ints stay 0.
 * Whatever reads it must handle those values.
 */
package com.garneria.gamesdk.out;

/**
 * 支付参数
 */
public class K9GamePayParams {
    private String gameOrderId;// 游戏订单号
    private String productName;// 商品名称
    /**
     * buyNum and price are independent ints; nothing here derives one from the other or multiplies
     * them.
     */
    private int buyNum;// 购买数量
    private int price;// 价格
    private String serverName;// 区服名称
    private String serverId;// 区服id
    private String roleName;// 角色名称
    private String roleId;// 角色id
    /**
     * Role level and vip are strings, unlike buyNum and price, so values are carried exactly as
     * the game formats them.
     */
    private String roleLevel;// 角色等级
    private String vip;// vip等级
    private String extension;// 透传参数

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}

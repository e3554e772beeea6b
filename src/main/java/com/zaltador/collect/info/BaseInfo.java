package com.zaltador.collect.info;

/**
 * The fields that every collected record carries: the SDK and app versions, the product and channel,
 * the account, the role and its server, and the advertising id.
 */
public abstract class BaseInfo {
    /**
     * fastjson drops null fields by default, so these empty defaults keep every key in the record.
     * Setting a field to null drops that key.
     */
    private String sdkVersion = "";
    private String userId = "";
    private String serverId = "";
    private String roleId = "";
    private String adId = "";
    private String appVersion = "";
    private String productId = "";
    private String sdkChannel = "";

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSdkChannel() {
        return sdkChannel;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }
}

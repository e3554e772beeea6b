package com.jalvivel.cs.model.entity;

import java.util.Locale;

/**
 * The customer service's settings: its addresses, the game and the player it serves. build() makes
 * the settings the current ones (getInstance).
 */
public class CSConfig {
    /**
     * Set only by Builder.build. It is null before the first build, and each later build replaces
     * it.
     */
    private static CSConfig instance;

    private String faqUrl;
    private String faqVer;
    private String gameId;
    private String passport;
    private String productId;
    private String requestGameServerAndRoleUrl;
    private String sdkId;
    private String sdkVersion;
    private String userId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private boolean isOversea;
    private boolean isShowHotQuestion;
    private String serviceCustomDomain;
    private Locale local;

    /**
     * Returns the object the last build made, so any change to it is seen by every caller.
     */
    public static CSConfig getInstance() {
        return instance;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public String getServiceCustomDomain() {
        return serviceCustomDomain;
    }

    /**
     * Lists every field, including those that have no getter here.
     */
    @Override
    public String toString() {
        return "CSConfig{faqUrl=" + faqUrl + ", faqVer=" + faqVer + ", gameId=" + gameId + ", passport=" + passport
                + ", productId=" + productId + ", requestGameServerAndRoleUrl=" + requestGameServerAndRoleUrl
                + ", sdkId=" + sdkId + ", sdkVersion=" + sdkVersion + ", userId=" + userId + ", roleId=" + roleId
                + ", roleName=" + roleName + ", serverId=" + serverId + ", serverName=" + serverName
                + ", isOversea=" + isOversea + ", isShowHotQuestion=" + isShowHotQuestion
                + ", serviceCustomDomain=" + serviceCustomDomain + ", local=" + local + "}";
    }

    public static class Builder {
        /**
         * The builder writes into this one object, so setters called after build still change the
         * current config.
         */
        private final CSConfig config = new CSConfig();

        public Builder faqUrl(String faqUrl) {
            config.faqUrl = faqUrl;
            return this;
        }

        public Builder faqVer(String faqVer) {
            config.faqVer = faqVer;
            return this;
        }

        public Builder gameId(String gameId) {
            config.gameId = gameId;
            return this;
        }

        public Builder passport(String passport) {
            config.passport = passport;
            return this;
        }

        public Builder productId(String productId) {
            config.productId = productId;
            return this;
        }

        public Builder requestGameServerAndRoleUrl(String url) {
            config.requestGameServerAndRoleUrl = url;
            return this;
        }

        public Builder sdkId(String sdkId) {
            config.sdkId = sdkId;
            return this;
        }

        public Builder sdkVersion(String sdkVersion) {
            config.sdkVersion = sdkVersion;
            return this;
        }

        public Builder userId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder roleId(String roleId) {
            config.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            config.roleName = roleName;
            return this;
        }

        public Builder serverId(String serverId) {
            config.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            config.serverName = serverName;
            return this;
        }

        public Builder isOversea(boolean isOversea) {
            config.isOversea = isOversea;
            return this;
        }

        public Builder isShowHotQuestion(boolean isShowHotQuestion) {
            config.isShowHotQuestion = isShowHotQuestion;
            return this;
        }

        public Builder serviceCustomDomain(String serviceCustomDomain) {
            config.serviceCustomDomain = serviceCustomDomain;
            return this;
        }

        public Builder local(Locale local) {
            config.local = local;
            return this;
        }

        public CSConfig build() {
            // Makes this config the current one. Calling build twice on one builder returns the
            // same object both times.
            instance = config;
            return config;
        }
    }
}

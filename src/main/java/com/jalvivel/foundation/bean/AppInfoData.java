package com.jalvivel.foundation.bean;

import com.jalvivel.foundation.config.EnvConstants;

import java.util.List;
import java.util.Map;

/**
 * The app's data that the SDK's requests and screens read, kept in static fields: the ids and keys
 * of the game from init, the server environment, and the switches and addresses of the init answer.
 */
public class AppInfoData {
    /**
     * All fields are static, so there is one copy per process. Fields set to "" read as empty
     * before init; the others read as null, int 0 or boolean false.
     */
    public static String appId;
    public static String appKey;
    public static String APP_SECRET = "";
    public static String platformId;
    public static String productId;
    public static String channel;
    public static String version = "";
    public static String gameVersion = "";
    public static String uuid;
    public static String language = "";
    public static String customEmail;
    public static String currencyCode = "";
    /**
     * Production unless setGlobalEnv changes it.
     */
    public static EnvConstants globalEnv = EnvConstants.PRODUCE;
    public static int screenOrientation;
    /**
     * 0 until setLanguageCode is called.
     */
    private static int languageCode;
    private static String gameArea;
    private static String isOpenThirdLogin = "";
    private static String glUrl = "";
    private static String fbUrl = "";
    private static boolean isShowCS;
    private static String groupUrl = "";
    private static String isOpenNewLogin = "";
    private static String isOpenSelfSdkEvent = "";
    private static String closeSdkEvent = "";
    /**
     * Holds the useRGX value. BaseSdkTools.isRNSdkRunning takes only "1" as React Native mode;
     * anything else, "" included, is not.
     */
    private static String isOpenRNMode = "";
    /**
     * Filled by BaseSdkTools.initParams from the channel's parameters, where a missing key leaves
     * "".
     */
    private static String googleServerClientId = "";
    private static String googleAdvertisingId = "";
    private static String googlePayKey = "";
    /**
     * isConnectGoogle and isShowCS start false until set.
     */
    private static boolean isConnectGoogle;
    /**
     * Set by BaseSdkTools.initParams; "" when the channel gives no such key.
     */
    private static String twitterConsumerKey = "";
    private static String twitterConsumerSecret = "";
    /**
     * Null until setProtocolList, so check it before iterating.
     */
    private static List<Map<String, String>> protocolList;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AppInfoData.appId = appId;
    }

    public static void setAppKey(String appKey) {
        AppInfoData.appKey = appKey;
    }

    public static void setAppSecret(String appSecret) {
        APP_SECRET = appSecret;
    }

    public static void setPlatformId(String platformId) {
        AppInfoData.platformId = platformId;
    }

    public static String getProductId() {
        return productId;
    }

    public static void setProductId(String productId) {
        AppInfoData.productId = productId;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        AppInfoData.channel = channel;
    }

    public static String getVersion() {
        return version;
    }

    public static void setGameVersion(String gameVersion) {
        AppInfoData.gameVersion = gameVersion;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String uuid) {
        AppInfoData.uuid = uuid;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        AppInfoData.language = language;
    }

    public static int getLanguageCode() {
        return languageCode;
    }

    public static void setLanguageCode(int languageCode) {
        AppInfoData.languageCode = languageCode;
    }

    public static String getGameArea() {
        return gameArea;
    }

    public static EnvConstants getGlobalEnv() {
        return globalEnv;
    }

    public static void setGlobalEnv(EnvConstants globalEnv) {
        AppInfoData.globalEnv = globalEnv;
    }

    public static void setScreenOrientation(int screenOrientation) {
        AppInfoData.screenOrientation = screenOrientation;
    }

    public static void setCustomEmail(String customEmail) {
        AppInfoData.customEmail = customEmail;
    }

    public static String getIsOpenThirdLogin() {
        return isOpenThirdLogin;
    }

    public static void setIsOpenThirdLogin(String isOpenThirdLogin) {
        AppInfoData.isOpenThirdLogin = isOpenThirdLogin;
    }

    public static void setGlUrl(String glUrl) {
        AppInfoData.glUrl = glUrl;
    }

    public static void setFbUrl(String fbUrl) {
        AppInfoData.fbUrl = fbUrl;
    }

    public static boolean isShowCS() {
        return isShowCS;
    }

    public static void setIsShowCS(boolean isShowCS) {
        AppInfoData.isShowCS = isShowCS;
    }

    public static void setGroupUrl(String groupUrl) {
        AppInfoData.groupUrl = groupUrl;
    }

    public static void setIsOpenNewLogin(String isOpenNewLogin) {
        AppInfoData.isOpenNewLogin = isOpenNewLogin;
    }

    public static void setIsOpenSelfSdkEvent(String isOpenSelfSdkEvent) {
        AppInfoData.isOpenSelfSdkEvent = isOpenSelfSdkEvent;
    }

    public static void setCloseSdkEvent(String closeSdkEvent) {
        AppInfoData.closeSdkEvent = closeSdkEvent;
    }

    public static void setIsOpenRNMode(String isOpenRNMode) {
        AppInfoData.isOpenRNMode = isOpenRNMode;
    }

    public static String getGoogleServerClientId() {
        return googleServerClientId;
    }

    public static void setGoogleServerClientId(String googleServerClientId) {
        AppInfoData.googleServerClientId = googleServerClientId;
    }

    public static void setGoogleAdvertisingId(String googleAdvertisingId) {
        AppInfoData.googleAdvertisingId = googleAdvertisingId;
    }

    public static String getGooglePayKey() {
        return googlePayKey;
    }

    public static boolean isConnectGoogle() {
        return isConnectGoogle;
    }

    public static void setConnectGoogle(boolean isConnectGoogle) {
        AppInfoData.isConnectGoogle = isConnectGoogle;
    }

    public static String getTwitterConsumerKey() {
        return twitterConsumerKey;
    }

    public static void setTwitterConsumerKey(String twitterConsumerKey) {
        AppInfoData.twitterConsumerKey = twitterConsumerKey;
    }

    public static String getTwitterConsumerSecret() {
        return twitterConsumerSecret;
    }

    public static void setTwitterConsumerSecret(String twitterConsumerSecret) {
        AppInfoData.twitterConsumerSecret = twitterConsumerSecret;
    }

    public static List<Map<String, String>> getProtocolList() {
        return protocolList;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show here.
     */
    public static void setProtocolList(List<Map<String, String>> protocolList) {
        AppInfoData.protocolList = protocolList;
    }

    private static String huabeiAmortization;

    public static void setHuabeiAmortization(String huabeiAmortization) {
        AppInfoData.huabeiAmortization = huabeiAmortization;
    }

    public static String getIsOpenRNMode() {
        return isOpenRNMode;
    }
}

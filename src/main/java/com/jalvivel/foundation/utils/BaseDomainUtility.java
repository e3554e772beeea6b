package com.jalvivel.foundation.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the SDK's domain configuration: the JSON object that the first-domain request answered
 * with, kept under "BJGMSDK_CDN_JSON". Each getter gives one of its keys, "" when it is missing.
 */
public class BaseDomainUtility {
    private static BaseDomainUtility instance;

    /**
     * Holds no state of its own; every getter reads the stored configuration again.
     */
    public static synchronized BaseDomainUtility getInstance() {
        if (instance == null) {
            instance = new BaseDomainUtility();
        }
        return instance;
    }

    private String get(Context context, String key) {
        try {
            // Parsed on every call, so a newly saved configuration counts at once. With none
            // saved, "{}" gives "" for every key.
            JSONObject config = JSON.parseObject(SpUtil.getStringValue(context, "BJGMSDK_CDN_JSON", "{}"));
            // A null parse result counts as a configuration with no keys.
            String value = config == null ? null : config.getString(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The account server's address, without a trailing slash.
     */
    public String getServiceSDKDomain(Context context) {
        String domain = get(context, "serviceSDKDomain");
        return domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
    }

    public String getAccountAndPasswordRule(Context context) {
        return get(context, "accountAndPasswordRule");
    }

    public String getTryChangeRoleLevel(Context context) {
        return get(context, "tryChangeRoleLevel");
    }

    public String getTryChangeRate(Context context) {
        return get(context, "tryChangeRate");
    }

    public String getFacebookPermission(Context context) {
        return get(context, "facebookPermission");
    }

    public String getFAQVersion(Context context) {
        return get(context, "faqVersion");
    }

    public String getFAQDomain(Context context) {
        return get(context, "faqDomain");
    }

    public String getCustomeServiceDomain(Context context) {
        return get(context, "customServiceDomain");
    }

    public String getQueryRoleUrl(Context context) {
        return get(context, "queryRoleUrl");
    }

    public String getHotQuestionType(Context context) {
        return get(context, "hotQuestionType");
    }

    public String getIsOpenCheckDomain(Context context) {
        return get(context, "isOpenCheckDomain");
    }

    public String getCheckDomainList(Context context) {
        return get(context, "checkDomainList");
    }
}

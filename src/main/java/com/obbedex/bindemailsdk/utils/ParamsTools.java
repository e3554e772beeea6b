/*
 * Builds the string-keyed request parameter maps used for account login and binding.
 * getFoundationParamsMap gathers the shared fields: stored uuid, current passport token, app ids,
 * version, channel, locale, device ids, time zone and network info, plus an MD5 sign. The
 * Facebook, Google and Naver builders each start from a fresh foundation map and then add or
 * overwrite their provider-specific keys. The only state the class holds is the lazily created
 * singleton. Global values are read from AppInfoData and BaseSdkTools at each call.
 */
package com.obbedex.bindemailsdk.utils;

import android.content.Context;
import android.os.Build;

import com.zaltador.collect.utils.Utils;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.RechargeOrderDetail;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.tools.PayTools;
import com.jalvivel.foundation.utils.AccountSDFileUtil;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ParamsTools {

    private static final String TAG = "ParamsTools";
    /**
     * Singleton instance, created on the first getInstance call; the synchronized accessor keeps
     * concurrent first calls from creating two.
     */
    private static ParamsTools paramsTools = null;
    /**
     * 付费工具类
     */
    private PayTools payTools = null;
    /**
     * 充值订单的详情
     */
    private RechargeOrderDetail rechargeOrderDetail;

    public synchronized static ParamsTools getInstance() {
        if (null == paramsTools) {
            paramsTools = new ParamsTools();
        }
        return paramsTools;
    }

    /**
     * 获取基础sdk的公用属性
     */
    public Map<String, String> getFoundationParamsMap(Context context) {
        // A new map is built on every call, so callers can add or overwrite keys without affecting
        // later requests.
        Map<String, String> map = new HashMap<String, String>();
        // The same timestamp string is sent as vtime and also goes into the signed string, so the
        // two always match.
        String time = String.valueOf(System.currentTimeMillis());
        String uuid = AccountSDFileUtil.getInstance().dealSDKInfo(context,
                "uuid");
        if (uuid != "") {
            map.put("uuid", uuid);
        }
        // The token key is added only while a passport is present; otherwise it is absent from the
        // map.
        if (BaseSdkTools.getInstance().getCurrentPassPort() != null) {
            map.put("token", BaseSdkTools.getInstance().getCurrentPassPort()
                    .getToken());
        }
        if (AppInfoData.appId != null) {
            map.put("appid", AppInfoData.appId);
        }

        if (AppInfoData.platformId != null) {
            map.put("platformid", AppInfoData.platformId);
        }

        map.put("vtime", time);
        map.put("version", (Utility.getVersionName(context)));
        map.put("channel", AppInfoData.getChannel());
        map.put("local", AppInfoData.getLanguage());
        String str = "";
        // With an empty or missing uuid the signed string starts at the app id. With uuid "u1",
        // appid "10" and time "1700", the string begins "u1101700" and is followed by the app key
        // and the app secret.
        if (StringUtility.isEmpty(map.get("uuid"))) {
            str = AppInfoData.appId + time + AppInfoData.appKey
                    + AppInfoData.APP_SECRET;
        } else {
            str = map.get("uuid") + AppInfoData.appId + time
                    + AppInfoData.appKey + AppInfoData.APP_SECRET;
        }
        map.put("sign", StringUtility.md5(str));
        map.put("mac", Utils.getUniqueId(context));
        map.put("device", Utils.getUniqueIdForGame(context));
        map.put("model", Build.MODEL);
        String timeZone = "";
        // Joins the short standard-time display name and the zone ID with a colon, e.g. "UTC:UTC".
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
                + ":" + TimeZone.getDefault().getID();
        map.put("timezone", timeZone);
        String language = "";
        // The device locale language, sent alongside the app-level "local" value set above.
        language = context.getResources().getConfiguration().locale.getLanguage();
        map.put("language", language);
        map.put("networkInfo", Utils.getSimCardCourtryCodeAndWorkCode(context));
        return map;
    }

    /**
     * facebook登录参数
     * */
    public Map<String, String> getFacebookParamsMap(Context context, String accessToken, boolean isAfterLogin) {
        Map<String, String> facebookParamsMap = getFoundationParamsMap(context);
        facebookParamsMap.put("channel", AppInfoData.getChannel());
        facebookParamsMap.put("accessToken", accessToken);
        // After login, changeState "1" and the current passport token are sent; the passport is
        // read without a null check, so one must exist.
        if (isAfterLogin) {
            facebookParamsMap.put("changeState", "1");
            facebookParamsMap
                    .put("token",
                            BaseSdkTools.getInstance().getCurrentPassPort()
                                    .getToken());
        }
        return facebookParamsMap;
    }
    /**
     * google登录参数
     * */
    public Map<String, String> getGoogleParamsMap(Context context, String accessToken, boolean isAfterLogin) {
        Map<String, String> googleParamsMap = getFoundationParamsMap(context);
        googleParamsMap.put("channel", AppInfoData.getChannel());
        // The Google credential goes under id_token, together with a fixed g_version and the
        // configured server client id.
        googleParamsMap.put("id_token", accessToken);
        googleParamsMap.put("g_version", "v8.3");
        googleParamsMap.put("client_id", AppInfoData.getGoogleServerClientId());
        // After login, Google sends changeState "0" and an empty token, replacing any token the
        // foundation map added.
        if (isAfterLogin) {
            googleParamsMap.put("changeState", "0");
            googleParamsMap.put("token", "");
        }
        return googleParamsMap;
    }
    /**
     * naver登录参数
     * */
    public Map<String, String> getNaverParamsMap(Context context, String accessToken, String tokenType, boolean isChangestate) {
        Map<String, String> map = getFoundationParamsMap(context); //获取基础参数

        map.put("access_token", accessToken);
        // Naver receives the token and its type as separate fields.
        map.put("token_type", tokenType); //api 需要

        // As with Facebook, a current passport must exist here because its token is read directly.
        if (isChangestate) {
            map.put("changeState", "1");
            map.put("token", BaseSdkTools.getInstance().getCurrentPassPort().getToken());
        }

        return map;
    }
}

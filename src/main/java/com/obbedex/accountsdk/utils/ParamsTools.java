/*
 * Lazily created singleton that builds request parameter maps for account calls.
 * getFoundationParamsMap gathers the common device, app and session fields and adds an MD5
 * signature. Each login-type builder starts from that map and adds its own access-token fields.
 * When isUpdatePp is set, a builder also adds changeState and overrides token.
 */
package com.obbedex.accountsdk.utils;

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
    private static ParamsTools paramsTools;
    private RechargeOrderDetail rechargeOrderDetail;
    private PayTools payTools = null;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ParamsTools getInstance() {
        if (paramsTools == null) {
            paramsTools = new ParamsTools();
        }
        return paramsTools;
    }

    /**
     * 获取基础参数
     */
    public Map<String, String> getFoundationParamsMap(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        // Read once, so the vtime parameter and the signature use the same timestamp.
        String vtime = String.valueOf(System.currentTimeMillis());
        String uuid = AccountSDFileUtil.getInstance().dealSDKInfo(context, "uuid");
        if (uuid != "") {
            params.put("uuid", uuid);
        }
        // token is added only while a passport is logged in; otherwise the key is absent.
        if (BaseSdkTools.getInstance().getCurrentPassPort() != null)
            params.put("token", BaseSdkTools.getInstance().getCurrentPassPort().getToken());

        if (AppInfoData.appId != null) {
            params.put("appid", AppInfoData.appId);
        }

        if (AppInfoData.platformId != null) {
            params.put("platformid", AppInfoData.platformId);
        }
        params.put("vtime", vtime);
        params.put("version", Utility.getVersionName(context));
        // channel and local are put even when null, which HashMap accepts.
        params.put("channel", AppInfoData.getChannel());
        params.put("local", AppInfoData.getLanguage());

        // The sign input is the uuid (when non-empty), then appId, vtime, appKey and APP_SECRET.
        // For example, with no uuid, appId "10", vtime "123", appKey "k" and secret "s", it hashes
        // "10123ks".
        String signString = StringUtility.isEmpty(params.get("uuid")) ? AppInfoData.appId + vtime + AppInfoData.appKey + AppInfoData.APP_SECRET : params.get("uuid") + AppInfoData.appId + vtime + AppInfoData.appKey + AppInfoData.APP_SECRET;
        params.put("sign", StringUtility.md5(signString));
        params.put("mac", Utils.getUniqueId(context));
        params.put("device", Utils.getUniqueIdForGame(context));
        params.put("model", Build.MODEL);
        // The value is the short standard-time name, then a colon, then the zone ID.
        params.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + ":" + TimeZone.getDefault().getID());
        params.put("language", context.getResources().getConfiguration().locale.getLanguage());
        params.put("networkInfo", Utils.getSimCardCourtryCodeAndWorkCode(context));

        return params;
    }

    /**
     * facebook获取参数
     */
    public Map<String, String> getFacebookParamsMap(Context context, String facebookAccessToken, boolean isUpdatePp) {
        Map<String, String> params = getFoundationParamsMap(context);
        params.put("channel", AppInfoData.getChannel());
        params.put("accessToken", facebookAccessToken);
        // Requires a current passport, because getCurrentPassPort() is dereferenced here without a
        // null check.
        if (isUpdatePp) {
            params.put("changeState", "1");
            params.put("token", BaseSdkTools.getInstance().getCurrentPassPort().getToken());
        }
        return params;
    }

    /**
     * google获取参数
     */
    public Map<String, String> getGoogleParamsMap(Context context, String googleAccessToken, boolean isUpdatePp){
        Map<String, String> params = getFoundationParamsMap(context);
        params.put("channel", AppInfoData.getChannel());
        params.put("id_token", googleAccessToken);
        params.put("g_version","v8.3");
        params.put("client_id", AppInfoData.getGoogleServerClientId());
        if(isUpdatePp){
            // Unlike the other builders, this sends changeState "0" and replaces any session token
            // from the base map with an empty string.
            params.put("changeState","0");//切换
            params.put("token","");
        }
        return params;
    }

    /**
     * naver获取参数
     */

    public Map<String, String> getNaverParamsMap(Context context, String naverAccessToken, String naverTokenType,
                                                 boolean isUpdatePp) {
        // channel is not re-put here; it comes from the base map.
        Map<String, String> params = getFoundationParamsMap(context);
        params.put("access_token", naverAccessToken);
        params.put("token_type", naverTokenType);
        // As in the other builders, isUpdatePp needs a logged-in passport, or getToken() is called
        // on null.
        if (isUpdatePp) {
            params.put("changeState", "1");
            params.put("token", BaseSdkTools.getInstance().getCurrentPassPort().getToken());
        }

        return params;
    }
}

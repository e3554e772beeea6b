package com.obbedex.ft_sdk_tw.model.impl;

import android.content.Context;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.config.NetWorkEnvConstants;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.jalvivel.foundation.utils.FirstDomainUtil;
import com.obbedex.accountsdk.utils.ParamsTools;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import com.obbedex.ft_sdk_tw.model.IInitSDKModel;
import com.obbedex.http.config.HttpMethod;

import java.util.HashMap;

/**
 * The start-up requests: the domain configuration from the next first-domain address
 * ("gf/config/&lt;appId&gt;/domain.json", request 37), then init (request 1) and the update check
 * (request 2) on the account server.
 */
public class InitSDKModelImpl implements IInitSDKModel {
    @Override
    public void initSDK(Context context, BaseResultCallbackListener callbackListener) {
        // Init and the update check share the service domain and the foundation parameters. Codes
        // 1 and 2 tell their answers apart.
        AccountModelImpl.request(HttpMethod.POST, BaseDomainUtility.getInstance().getServiceSDKDomain(context) + "/gf/sdk/init.do",
                ParamsTools.getInstance().getFoundationParamsMap(context), 1, callbackListener);
    }

    @Override
    public void appCheck(Context context, BaseResultCallbackListener callbackListener) {
        AccountModelImpl.request(HttpMethod.POST, BaseDomainUtility.getInstance().getServiceSDKDomain(context) + "/gf/sdk/checkUpdate.do",
                ParamsTools.getInstance().getFoundationParamsMap(context), 2, callbackListener);
    }

    /**
     * A first-domain address without a scheme gets the one of the network setting.
     */
    @Override
    public void getAppCollocation(Context context, BaseResultCallbackListener callbackListener) {
        String domain = FirstDomainUtil.getInstance().getFirstDomainUrl(
                BaseSdkTools.getInstance().getSdkFirstRequestUrlsForProduce(),
                BaseSdkTools.getInstance().getSdkFirstRequestUrlsForTest());
        if (!domain.contains("://")) {
            domain = (BaseSdkTools.getNetWorkProxyEnv() == NetWorkEnvConstants.HTTPS ? "https://" : "http://") + domain;
        }
        String url = domain + (domain.endsWith("/") ? "" : "/") + "gf/config/" + AppInfoData.getAppId() + "/domain.json";
        // A GET with no parameters. The answer comes back with code 37.
        AccountModelImpl.request(HttpMethod.GET, url, new HashMap<String, String>(), 37, callbackListener);
    }
}

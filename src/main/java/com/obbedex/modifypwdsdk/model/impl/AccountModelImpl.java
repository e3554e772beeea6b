/*
 * Sends the change-password request. It takes the shared foundation parameters, adds the old and
 * new passwords, and POSTs them to the service SDK domain joined with the changePwd path. Every
 * HTTP outcome is passed to the caller's listener along with request code 15 and the URL, so a
 * listener that serves several requests can tell which one answered.
 */
package com.obbedex.modifypwdsdk.model.impl;

import android.content.Context;

import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.HttpUtility;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;
import com.obbedex.modifypwdsdk.api.BaseApi;
import com.obbedex.modifypwdsdk.model.IAccountModel;
import com.obbedex.accountsdk.utils.ParamsTools;
import okhttp3.Call;
import okhttp3.Response;

import java.util.Map;

public class AccountModelImpl implements IAccountModel {
    private final String TAG = AccountModelImpl.class.getSimpleName();

    @Override
    public void changeAccountPwd(final Context context, String oldPwd, String pwd, final BaseResultCallbackListener callbackListener) {
        // The base map comes from ParamsTools, and the two password keys are added on top of it,
        // replacing any entries already stored under those names.
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        map.put("oldPwd", oldPwd);
        map.put("newPwd", pwd);
        final String url = BaseDomainUtility.getInstance().getServiceSDKDomain(context) +
                BaseApi.APP_CHANGE_PSW;
        try {
            // request code 15 identifies the change-password request
            HttpUtility.getInstance().execute(HttpMethod.POST, url, map, new StringCallback() {

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // This is a failure that has a response, so the HTTP status is passed as the
                    // error code; for example, 500 becomes "500".
                    callbackListener.onError(call, String.valueOf(response.code()), e, 15, url);
                }

                @Override
                public void onError(Call call, Exception e) {
                    // This is a failure with no response to read a status from, so the fixed code
                    // "001" is reported.
                    callbackListener.onError(call, "001", e, 15, url);
                }

                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response, 15, url);
                }

            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are only logged; no listener method is
            // called for them.
            e.printStackTrace();
            LogProxy.e(TAG, e.getMessage());
        }
    }
}

/*
 * Sends the two email binding requests as POSTs. Each method starts from the shared base parameter
 * map and adds its own fields. It builds the URL from the service domain plus a BaseApi path, then
 * forwards every HTTP outcome to the listener with a request code: 45 for binding and 71 for
 * sending the code. AccountPresenterImpl switches on that code.
 */
package com.obbedex.bindemailsdk.model.impl;

import android.content.Context;

import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.obbedex.bindemailsdk.api.BaseApi;
import com.obbedex.bindemailsdk.model.IAccountModel;
import com.obbedex.bindemailsdk.utils.ParamsTools;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.HttpUtility;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;
import okhttp3.Call;
import okhttp3.Response;

import java.util.Map;

public class AccountModelImpl implements IAccountModel {
    private final String TAG = AccountModelImpl.class.getSimpleName();

    @Override
    public void accountBindEmail(Context context, String verifyCode, String email, String pwd, final BaseResultCallbackListener callbackListener) {
        Map<String, String> paraMap = ParamsTools.getInstance().getFoundationParamsMap(context);
        paraMap.put("email", email);
        paraMap.put("verifyCode", verifyCode);
        // The password is optional: BindEmailView passes an empty string when rebinding and for
        // accounts other than Google or Facebook, so the pwd key is left out of the request.
        if(!"".equals(pwd)){
            paraMap.put("pwd", pwd);
        }
        final String url = BaseDomainUtility.getInstance().getServiceSDKDomain(context) + BaseApi.APP_EMAIL_BIND;
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, paraMap, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // A failure with no HTTP response is reported with the fixed code "001" in
                    // place of a status.
                    callbackListener.onError(call,"001",e, 45,url);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Here the HTTP status becomes the code; for example, a 500 reply is passed on
                    // as "500".
                    callbackListener.onError(call, String.valueOf(response.code()), e, 45,url);
                }

                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response, 45,url);
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is only logged, and the listener gets
            // no callback for it.
            e.printStackTrace();
            LogProxy.e(TAG, e.getMessage());
        }
    }

    @Override
    public void confirmAccountBindEmailVerifyCode(Context context, String email, final BaseResultCallbackListener callbackListener) {
        Map<String, String> paraMap = ParamsTools.getInstance().getFoundationParamsMap(context);
        paraMap.put("email", email);
        paraMap.put("gp", "1");
        final String url = BaseDomainUtility.getInstance().getServiceSDKDomain(context) + BaseApi.APP_EMAIL_BIND_KEY;
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, paraMap, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Same mapping as accountBindEmail, but tagged 71 so the presenter treats the
                    // reply as a sent code.
                    callbackListener.onError(call,"001",e, 71, url);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    callbackListener.onError(call, String.valueOf(response.code()), e, 71, url);
                }

                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response, 71,url);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogProxy.e(TAG, e.getMessage());
        }
    }
}

/*
 * Sends the Facebook bind POST for an access token and relays the outcome to the caller's
 * BaseResultCallbackListener, tagging each result with REQUEST_BINDFB and the full URL so one
 * listener can tell requests apart.
 */
package com.obbedex.bindotheraccsdk.model.impl;

import android.content.Context;

import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.obbedex.bindotheraccsdk.api.BaseApi;
import com.obbedex.bindotheraccsdk.api.BaseRequestEvent;
import com.obbedex.bindotheraccsdk.model.IAccountModel;
import com.obbedex.accountsdk.utils.ParamsTools;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.HttpUtility;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;
import okhttp3.Call;
import okhttp3.Response;

import java.util.Map;

/**
 * <p>Description:用户模型实现 </p>
 */
public class AccountModelImpl implements IAccountModel {
    private final String TAG = AccountModelImpl.class.getSimpleName();

    @Override
    public void accountBindFb(Context context, String accessToken, final BaseResultCallbackListener callbackListener) {
        // Starts from the shared foundation parameters for the context and adds the token, so the
        // request carries both.
        Map<String, String> paramMap = ParamsTools.getInstance().getFoundationParamsMap(context);
        paramMap.put("accessToken", accessToken);
        // The full URL is the service domain for the context followed by the relative bind path;
        // it is final so the anonymous callback can pass it back.
        final String url = BaseDomainUtility.getInstance().getServiceSDKDomain(context) + BaseApi.APP_FB_BIND;
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url,
                    paramMap, new StringCallback() {
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // A failure that has a response reports its HTTP status as the error
                            // code string, for example "500".
                            callbackListener.onError(call, String.valueOf(response.code()), e, BaseRequestEvent.REQUEST_BINDFB, url);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // A failure with no response uses the fixed code "001" instead.
                            callbackListener.onError(call, "001", e, BaseRequestEvent.REQUEST_BINDFB, url);
                        }

                        @Override
                        public void onResponse(String responseText) {
                            callbackListener.onSuccess(responseText, BaseRequestEvent.REQUEST_BINDFB, url);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are only logged, and the listener is
            // not called, so the caller gets no result in that case.
            e.printStackTrace();
            LogProxy.e(TAG, e.getMessage());
        }
    }
}

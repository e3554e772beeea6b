package com.obbedex.ft_sdk_tw.model.impl;

import android.content.Context;

import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.obbedex.accountsdk.utils.ParamsTools;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import com.obbedex.ft_sdk_tw.model.IAccountModel;
import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The account requests of the login screens, each posted to the account server's /gf/pp/sdk/ path
 * with the foundation parameters; the request code tells the listener which request answered
 * (8 login, 3 register, 43 guest login, 84 Facebook, 85 Google, 86 Twitter, 9 auto login, 16 guest
 * account turned regular...).
 */
public class AccountModelImpl implements IAccountModel {
    private static final String TAG = "AccountModelImpl";
    /**
     * A request's URL is the service domain, this root and the path, e.g. domain + "/gf/pp/sdk/" +
     * "accountLogin.do".
     */
    private static final String BASE_ROOT = "/gf/pp/sdk/";

    @Override
    public void requestGoogleLogin(Context context, String account, BaseResultCallbackListener callbackListener, boolean isAutoLogin) {
        // ParamsTools builds the parameters around the Google token. The answer comes back with
        // code 85.
        post(context, "googleLogin.do", ParamsTools.getInstance().getGoogleParamsMap(context, account, false), 85, callbackListener);
    }

    @Override
    public void accountBindEmail(Context context, String account, String password, BaseResultCallbackListener callbackListener) {
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        map.put("email", account);
        // The password argument carries the verification code here, sent as verifyCode.
        map.put("verifyCode", password);
        post(context, "emailBind.do", map, 45, callbackListener);
    }

    @Override
    public void confirmAccountBindEmailVerifyCode(Context context, String account, BaseResultCallbackListener callbackListener) {
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        map.put("email", account);
        post(context, "emailBindKey.do", map, 71, callbackListener);
    }

    @Override
    public void emailFindPsw(Context context, String account, BaseResultCallbackListener callbackListener) {
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        map.put("pp", account);
        post(context, "emailFindPwd.do", map, 12, callbackListener);
    }

    @Override
    public void emailResetPsw(Context context, String account, String password, String email, BaseResultCallbackListener callbackListener) {
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        map.put("pp", account);
        map.put("pwd", password);
        map.put("email", email);
        post(context, "emailResetPwd.do", map, 13, callbackListener);
    }

    @Override
    public void tryLogin(Context context, String account, BaseResultCallbackListener callbackListener) {
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        map.put("tryKey", account);
        post(context, "tryLogin.do", map, 43, callbackListener);
    }

    @Override
    public void login(Context context, String account, String password, BaseResultCallbackListener callbackListener) {
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        map.put("pp", account);
        map.put("pwd", password);
        post(context, "accountLogin.do", map, 8, callbackListener);
    }

    @Override
    public void requestTwitterLogin(Context context, String account, String secretToken, String userId, String screenName, boolean isAutoLogin, BaseResultCallbackListener callbackListener) {
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        // account is the Twitter access token. Secret, user id and screen name go alongside it.
        map.put("accessToken", account);
        map.put("tokenSecret", secretToken);
        map.put("userId", userId);
        map.put("screenName", screenName);
        post(context, "twitterLogin.do", map, 86, callbackListener);
    }

    @Override
    public void requestFacebookLogin(Context context, String account, boolean isAutoLogin, BaseResultCallbackListener callbackListener) {
        post(context, "facebookLogin.do", ParamsTools.getInstance().getFacebookParamsMap(context, account, false), 84, callbackListener);
    }

    @Override
    public void autoLogin(Context context, String token, BaseResultCallbackListener callbackListener) {
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        map.put("token", token);
        post(context, "autoLogin.do", map, 9, callbackListener);
    }

    @Override
    public void registerAccount(Context context, String account, String password, String email, BaseResultCallbackListener callbackListener) {
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        map.put("pp", account);
        map.put("pwd", password);
        map.put("email", email);
        post(context, "register.do", map, 3, callbackListener);
    }

    @Override
    public void tryChange(Context context, String oldAccount, String newAccount, BaseResultCallbackListener callbackListener) {
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        // The current pp and the new account name. The answer comes back with code 16.
        map.put("pp", oldAccount);
        map.put("newPp", newAccount);
        post(context, "tryChange.do", map, 16, callbackListener);
    }

    @Override
    public void changeAccountPwd(Context context, String newPWD, String oldPWD, BaseResultCallbackListener callbackListener) {
        Map<String, String> map = ParamsTools.getInstance().getFoundationParamsMap(context);
        // Old and new are taken by position: the signature's order is newPWD, oldPWD, so a call
        // site passing them the other way swaps the two.
        map.put("oldPwd", oldPWD);
        map.put("newPwd", newPWD);
        post(context, "changePwd.do", map, 15, callbackListener);
    }

    @Override
    public void getAccountInfo(Context context, BaseResultCallbackListener callbackListener) {
        post(context, "info.do", ParamsTools.getInstance().getFoundationParamsMap(context), 20, callbackListener);
    }

    @Override
    public void logout(Context context, BaseResultCallbackListener callbackListener) {
        post(context, "logout.do", ParamsTools.getInstance().getFoundationParamsMap(context), 7, callbackListener);
    }

    /**
     * Every account request is a POST made here. The domain is read on each call, so a domain
     * change applies from the next request.
     */
    private void post(Context context, String path, Map<String, String> map, int requestCode,
                      BaseResultCallbackListener callbackListener) {
        request(HttpMethod.POST, BaseDomainUtility.getInstance().getServiceSDKDomain(context) + BASE_ROOT + path,
                map, requestCode, callbackListener);
    }

    /**
     * Sends the request; the listener gets the answer's text, or the failure with the HTTP status
     * ("001" when no answer came, or the request could not be made).
     */
    static void request(HttpMethod method, final String url, Map<String, String> params, final int requestCode,
                        final BaseResultCallbackListener callbackListener) {
        // If the request cannot even be started, the listener still gets an answer: "001" with a
        // null Call.
        try {
            HttpUtility.getInstance().execute(method, url, params, new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    // An HTTP error status is passed on as text, e.g. 500 becomes "500".
                    callbackListener.onError(call, String.valueOf(response.code()), e, requestCode, url);
                }

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(call, "001", e, requestCode, url);
                }

                @Override
                public void onResponse(String response) {
                    // The body goes to the listener unparsed. The listener does the parsing.
                    callbackListener.onSuccess(response, requestCode, url);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogProxy.e(TAG, e.getMessage());
            callbackListener.onError(null, "001", e, requestCode, url);
        }
    }
}

package com.obbedex.ft_sdk_tw.model;

import android.content.Context;

import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;

/**
 * Account operations for the SDK. Every method takes a listener instead of returning a value, so
 * results arrive through BaseResultCallbackListener and callers must not expect them before the
 * method returns. The listener is the raw type, so the bean type is not checked at compile time.
 * Parameter order differs between methods: isAutoLogin comes before the listener in the Twitter
 * and Facebook calls but after it in the Google call, so check the order when adding or reordering
 * arguments. changeAccountPwd takes the new password before the old one, the reverse of oldAccount
 * and newAccount in tryChange, and swapping them silently sends the wrong values.
 */
public interface IAccountModel {
    /**
     * 请求Google登录
     *
     * @param context
     * @param account
     * @param callbackListener
     * @param isAutoLogin
     */
    void requestGoogleLogin(Context context, String account, BaseResultCallbackListener callbackListener, boolean isAutoLogin);
    /**
     * 账号绑定邮箱
     *
     * @param context
     * @param account
     * @param password
     * @param callbackListener
     */
    void accountBindEmail(Context context, String account, String password, BaseResultCallbackListener callbackListener);

    /**
     * 确认账号绑定邮箱的验证码
     *
     * @param context
     * @param account
     * @param callbackListener
     */
    void confirmAccountBindEmailVerifyCode(Context context, String account, BaseResultCallbackListener callbackListener);

    /**
     * 通过邮箱找回密码
     *
     * @param context
     * @param account
     * @param callbackListener
     */
    void emailFindPsw(Context context, String account, BaseResultCallbackListener callbackListener);


    /**
     * 根据邮箱重置密码
     *
     * @param context
     * @param account
     * @param password
     * @param email
     * @param callbackListener
     */
    void emailResetPsw(Context context, String account, String password, String email, BaseResultCallbackListener callbackListener);
    /**
     * 尝试登录
     *
     * @param context
     * @param account
     * @param callbackListener
     */
    void tryLogin(Context context, String account, BaseResultCallbackListener callbackListener);

    /**
     * 账号登录
     *
     * @param context
     * @param account
     * @param password
     * @param callbackListener
     */
    void login(Context context, String account, String password, BaseResultCallbackListener callbackListener);

    /**
     * 请求Twitter登录
     *
     * @param context
     * @param account
     * @param callbackListener
     */
    void requestTwitterLogin(Context context, String account, String secretToken, String userId, String screenName, boolean isAutoLogin, BaseResultCallbackListener callbackListener);

    /**
     * 请求Facebook登录
     *
     * @param context
     * @param account
     * @param callbackListener
     */
    void requestFacebookLogin(Context context, String account, boolean isAutoLogin, BaseResultCallbackListener callbackListener);

    /**
     * 请求自动登录的接口
     *
     * @param context
     * @param token
     * @param callbackListener
     */
    void autoLogin(Context context, String token, BaseResultCallbackListener callbackListener);

    /**
     * 注册账号
     *
     * @param context
     * @param account
     * @param password
     * @param email
     * @param callbackListener
     */
    void registerAccount(Context context, String account, String password, String email, BaseResultCallbackListener callbackListener);

    /**
     * 更改账号
     *
     * @param context
     * @param oldAccount
     * @param newAccount
     * @param callbackListener
     */
    void tryChange(Context context, String oldAccount, String newAccount, BaseResultCallbackListener callbackListener);

    /**
     * 更改密码
     *
     * @param context
     * @param newPWD
     * @param oldPWD
     * @param callbackListener
     */
    void changeAccountPwd(Context context, String newPWD, String oldPWD, BaseResultCallbackListener callbackListener);

    /**
     * 获取账号基本信息
     *
     * @param context
     * @param callbackListener
     */
    void getAccountInfo(Context context, BaseResultCallbackListener callbackListener);
    /**
     * 登出
     *
     * @param context
     * @param callbackListener
     */
    void logout(Context context, BaseResultCallbackListener callbackListener);
}

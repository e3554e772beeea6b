package com.obbedex.ft_sdk_tw.presenter.account;

import android.content.Context;

import com.jalvivel.foundation.bean.PassPort;

/**
 * The account actions of the login screens; each answers its view with showSuccess or showError.
 */
public interface IAccountPresenter {
    void login(Context context, String account, String password);

    /**
     * There is no account argument: the device's own guest key is used.
     */
    void tryLogin(Context context);

    void autoLogin(Context context, PassPort passPort);

    void facebookLogin(Context context, String accessToken);

    void googleLogin(Context context, String idToken);

    void twitterLogin(Context context, String token, String secret, String userId, String screenName);

    void register(Context context, String account, String password, String email);

    /**
     * The old account is the current passport's pp. Only the new name is given.
     */
    void tryChange(Context context, String newAccount);

    void emailFindPsw(Context context, String account);
}

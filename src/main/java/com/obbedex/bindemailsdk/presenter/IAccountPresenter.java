/*
 * Actions the page calls; results come back through the view that was passed to the presenter.
 */
package com.obbedex.bindemailsdk.presenter;

import android.content.Context;

/**
 *
 * @description 获取用户信息
 */

public interface IAccountPresenter {

    void confirmAccountBindEmailVerifyCode(Context context, String email);

    void accountBindEmail(Context context, String verifyCode, String email, String bindPwd);
}

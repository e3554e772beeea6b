/*
 * Network side of the email binding flow; both calls answer asynchronously through the given
 * listener rather than returning a result.
 */
package com.obbedex.bindemailsdk.model;

import android.content.Context;

import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;

/**
 *
 * @description 获取账户信息
 */

public interface IAccountModel {

    void confirmAccountBindEmailVerifyCode(Context context, String email, BaseResultCallbackListener listener);

    void accountBindEmail(Context context, String verifyCode, String email, String pwd, BaseResultCallbackListener listener);
}

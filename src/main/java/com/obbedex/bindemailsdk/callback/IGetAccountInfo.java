/*
 * View callback the presenter uses once a verification code has been sent.
 */
package com.obbedex.bindemailsdk.callback;

import com.jalvivel.foundation.ui.IBaseView;

/**
 *
 * @description 获取用户账户信息
 */

public interface IGetAccountInfo extends IBaseView{

    void sendVerifyCodeSuccess();

}

/*
 * Declares the login view contract: base view plus result callback, with separate success hooks
 * for three login kinds.
 */
package com.obbedex.ft_sdk_tw.ui.view.login;

import com.jalvivel.foundation.ui.IBaseView;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;

public interface IAccountLoginView extends IBaseView, BaseResultCallbackListener {


    public void showTryLoginSuccess();

    public void showLoginSuccess();

    public void showOneKyeLoginSuccess();
}

/*
 * Declares the view contract for the login start screen, adding one callback that receives an
 * account string.
 */
package com.obbedex.ft_sdk_tw.ui.view.login;

import com.jalvivel.foundation.ui.IBaseView;

public interface ILoginInitView extends IBaseView {

    /**
     * 试玩转正成功显示界面调用的方法
     * @param account
     */
    public void showNoAccountAndTryChangeSuccess(String account);

 }

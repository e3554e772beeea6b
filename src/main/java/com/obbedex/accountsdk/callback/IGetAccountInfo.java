package com.obbedex.accountsdk.callback;

import com.jalvivel.foundation.ui.IBaseView;

/**
 * The account centre: the account's bound e-mail ("" when none) and the kind of its binding.
 */
public interface IGetAccountInfo extends IBaseView {
    void showAccountInfo(String bindEmail, int bindType);
}

package com.obbedex.accountsdk.presenter;

import android.content.Context;

/**
 * The account centre's request: the current account's info.
 */
public interface IAccountPresenter {
    void getAccountInfo(Context context);
}

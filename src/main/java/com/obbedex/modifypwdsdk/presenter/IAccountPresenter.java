/*
 * Presenter contract that the page calls to start a password change.
 */
package com.obbedex.modifypwdsdk.presenter;

import android.content.Context;

public interface IAccountPresenter {

    void changeAccountPwd(Context context, String oldPwd, String newPwd);
}

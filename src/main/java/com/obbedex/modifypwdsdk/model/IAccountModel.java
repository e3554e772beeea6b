/*
 * Model contract for sending a password change, with the result delivered to a listener.
 */
package com.obbedex.modifypwdsdk.model;

import android.content.Context;

import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;

public interface IAccountModel {
    void changeAccountPwd(Context context, String oldPwd, String pwd, BaseResultCallbackListener callBack);
}

package com.obbedex.bindotheraccsdk.model;

import android.content.Context;

import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;

/**
 * <p>Description:用户模型接口 </p>
 */
public interface IAccountModel {

    /**
     * FB绑定
     *
     * @param context          上下文
     * @param accessToken      token
     * @param callbackListener 回调
     */
    void accountBindFb(Context context, String accessToken, BaseResultCallbackListener callbackListener);
}

package com.obbedex.ft_sdk_tw.model;

import android.content.Context;

import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;

/**
 * SDK setup requests: initialization, the app check and app configuration. Each reports through
 * the raw-typed listener, so the bean type a caller receives is not checked at compile time.
 */
public interface IInitSDKModel {

    /**
     * 初始化SDK
     *
     * @param context
     * @param callbackListener
     */
    void initSDK(Context context, BaseResultCallbackListener callbackListener);

    /**
     * 更新APP
     *
     * @param context
     * @param callbackListener
     */
    void appCheck(Context context, BaseResultCallbackListener callbackListener);
    /**
     * 获取app配置项
     *
     * @param context
     * @param callbackListener
     */
    void getAppCollocation(Context context, BaseResultCallbackListener callbackListener);
}

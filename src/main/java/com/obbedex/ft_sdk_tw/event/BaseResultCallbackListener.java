/*
 * Callback for data requests, reporting a typed result or the failed call, request id and
 * exception, each with HTTP code and raw response.
 */
package com.obbedex.ft_sdk_tw.event;

import okhttp3.Call;

/**
 * 数据请求回调监听接口
 */

public interface BaseResultCallbackListener<T> {
    public void onSuccess(T bean,int httpCode,String response);
    public void onError(Call call, String requestId, Exception e,int httpCode,String response);
}

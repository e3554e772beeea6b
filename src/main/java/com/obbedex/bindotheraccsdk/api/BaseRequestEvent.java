package com.obbedex.bindotheraccsdk.api;

/**
 * <p>Description:绑定请求事件</p>
 */
public class BaseRequestEvent {
    /**
     * FACEBOOK绑定请求
     */
    public final static int REQUEST_BINDFB = 1;
}

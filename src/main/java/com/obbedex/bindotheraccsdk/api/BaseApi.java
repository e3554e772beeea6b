/*
 * Holds the relative request paths used by the bind flows; each one is BASE_ROOT plus an endpoint
 * name, and callers put a service domain in front at request time.
 */
package com.obbedex.bindotheraccsdk.api;

/**
 * <p>Description:绑定api</p>
 */
public class BaseApi {
    public static final String BASE_ROOT = "/gf/pp/sdk/";

    public final static String APP_GET_ACCOUNT_INFO = BASE_ROOT + "info.do"; //用户信息
    public final static String APP_CHANGE_PSW = BASE_ROOT + "changePwd.do"; //修改密码

    public final static String APP_FB_BIND = BASE_ROOT + "facebookBind.do"; //FB绑定
    public final static String APP_EMAIL_BIND = BASE_ROOT + "emailBind.do"; //邮件绑定
    public final static String APP_EMAIL_BIND_KEY = BASE_ROOT + "emailBindKey.do"; //邮件绑定 - 再次发送验证码
}

/*
 * Holds the account service request paths; each endpoint joins BASE_ROOT with its own name, and
 * AccountModelImpl puts the service domain in front before posting.
 */
package com.obbedex.bindemailsdk.api;

public class BaseApi {

    /**
     * 请求根目录
     */
    public static final String BASE_ROOT="/gf/pp/sdk/";
    /**
     * 获取账户（pp）信息接口
     */
    public static final String APP_GET_ACCOUNT_INFO=BASE_ROOT+"info.do";

    /**
     * 发送绑定邮箱验证码接口
     */
    public static final String APP_EMAIL_BIND_KEY=BASE_ROOT+"emailBindKey.do";
    /**
     * 绑定邮箱接口
     */
    public static final String APP_EMAIL_BIND=BASE_ROOT+"emailBind.do";

    /**
     * 修改密码
     */
    public static final String APP_CHANGE_PSW=BASE_ROOT+"changePwd.do";
}

package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.BaseInfo;

/**
 * The SDK login record: how the account signed in.
 */
public class SDKLoginInfo extends BaseInfo {
    /**
     * Both fields start as "", so a login with no extendE5 still carries it, empty; the setters
     * store null as given.
     */
    private String loginType = "";
    private String extendE5 = "";

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getExtendE5() {
        return extendE5;
    }

    public void setExtendE5(String extendE5) {
        this.extendE5 = extendE5;
    }
}

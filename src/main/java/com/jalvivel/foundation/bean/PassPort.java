package com.jalvivel.foundation.bean;

/**
 * A logged-in account as the account server gives it: pp (the passport, whose suffix names the
 * kind: "@t" guest, "@fb" Facebook, "@gg" Google, "@wt" Twitter), uid, token, sp, the bound mobile
 * and e-mail (be), and the password typed at login.
 */
public class PassPort {
    /**
     * BaseSdkTools reads pp's suffix to tell guest and platform accounts apart, so keep it exactly
     * as the server sent it.
     */
    private String pp;
    private String uid;
    private String token;
    private String sp;
    private String mobile;
    private String be;
    private String passWord;

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBe() {
        return be;
    }

    public void setBe(String be) {
        this.be = be;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * type and openId stay null for logins that do not set them.
     */
    private String type;
    private String openId;

    /**
     * The kind of third-party login (with openId, the account's id there).
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}

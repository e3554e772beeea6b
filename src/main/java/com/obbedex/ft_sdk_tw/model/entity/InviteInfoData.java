package com.obbedex.ft_sdk_tw.model.entity;

/**
 * The invite info answer: the player's invite code, the code they activated, and the texts of the
 * invite page and of the shared invite.
 */
public class InviteInfoData {
    /**
     * Plain holder of the invite info answer. Every field stays null until its setter runs, so
     * readers check before use.
     */
    private String myInviteCode;
    private String activeInviteCode;
    private String desc;
    private String shareDesc;

    public String getMyInviteCode() {
        return myInviteCode;
    }

    public void setMyInviteCode(String myInviteCode) {
        this.myInviteCode = myInviteCode;
    }

    public String getActiveInviteCode() {
        return activeInviteCode;
    }

    public void setActiveInviteCode(String activeInviteCode) {
        this.activeInviteCode = activeInviteCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
}

package com.obbedex.ft_sdk_tw.model.entity;

/**
 * The award info answer: the number of friends invited, and the activation award, the page text
 * and the invite award, each as backtick-separated fields ("code`text`state").
 */
public class AwardInfoData {
    /**
     * Every field holds the answer's string as sent and stays null until its setter runs. num is
     * not parsed here.
     */
    private String num;
    /**
     * "code`text`state": split on the backtick to read the three parts. desc and invite have the
     * same shape.
     */
    private String active;
    private String desc;
    private String invite;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }
}

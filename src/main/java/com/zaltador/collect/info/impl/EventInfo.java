package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.BaseInfo;

/**
 * The event record: module (ed), page (ep) and button (eb) of an SDK screen, with its values.
 */
public class EventInfo extends BaseInfo {
    /**
     * The keys sent come from the getter names, so renaming a getter renames the key. extraParams
     * is a string, so structured data must be encoded as text first.
     */
    private String sdkChannelCode = "";
    private String pd = "";
    private String ed = "";
    private String ep = "";
    private String eb = "";
    private String ppi = "";
    private String au = "";
    private String eone = "";
    private String etwo = "";
    private String ethree = "";
    private String extraParams = "";

    public String getSdkChannelCode() {
        return sdkChannelCode;
    }

    public void setSdkChannelCode(String sdkChannelCode) {
        this.sdkChannelCode = sdkChannelCode;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public String getEb() {
        return eb;
    }

    public void setEb(String eb) {
        this.eb = eb;
    }

    public String getPpi() {
        return ppi;
    }

    public void setPpi(String ppi) {
        this.ppi = ppi;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public String getEone() {
        return eone;
    }

    public void setEone(String eone) {
        this.eone = eone;
    }

    public String getEtwo() {
        return etwo;
    }

    public void setEtwo(String etwo) {
        this.etwo = etwo;
    }

    public String getEthree() {
        return ethree;
    }

    public void setEthree(String ethree) {
        this.ethree = ethree;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}

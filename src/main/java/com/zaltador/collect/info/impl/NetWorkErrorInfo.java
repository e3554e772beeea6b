package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.BaseInfo;

/**
 * The network error record: the request that failed and why.
 */
public class NetWorkErrorInfo extends BaseInfo {
    /**
     * Every field starts as "", and the setters keep null if given it.
     * AcquisitionTools.collectNetWorkError turns null into "" before setting, so records made
     * there hold no nulls.
     */
    private String askType = "";
    private String askUrl = "";
    private String errorCode = "";
    private String errorMsg = "";
    private String extraParams = "";

    public String getAskType() {
        return askType;
    }

    public void setAskType(String askType) {
        this.askType = askType;
    }

    public String getAskUrl() {
        return askUrl;
    }

    public void setAskUrl(String askUrl) {
        this.askUrl = askUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}

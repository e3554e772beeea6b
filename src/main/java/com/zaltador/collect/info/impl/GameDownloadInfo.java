package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.BaseInfo;

/**
 * The download record of a game or SDK patch: its step, patch, state and error.
 */
public class GameDownloadInfo extends BaseInfo {
    /**
     * Every field starts as "", so a record with only some steps filled still carries each field,
     * empty. The setters keep whatever they get, null included, so passing null replaces the empty
     * default.
     */
    private String eventType = "";
    private String patchId = "";
    private String processState = "";
    private String errorCode = "";
    private String errorInfo = "";
    private String url = "";
    /**
     * extraParams is one string held as given; nothing here builds or parses it.
     */
    private String extraParams = "";

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPatchId() {
        return patchId;
    }

    public void setPatchId(String patchId) {
        this.patchId = patchId;
    }

    public String getProcessState() {
        return processState;
    }

    public void setProcessState(String processState) {
        this.processState = processState;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}

package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.BaseInfo;

/**
 * The game start record: one step of the game's start and its error.
 */
public class GameStartInfo extends BaseInfo {
    /**
     * Every field starts as "", so a start step without an error still carries errorCode and
     * errorInfo, empty. The setters keep what they get, null included.
     */
    private String eventId = "";
    private String startUpType = "";
    private String errorCode = "";
    private String errorInfo = "";
    private String url = "";
    /**
     * extraParams is one string held as given; nothing here builds or parses it.
     */
    private String extraParams = "";

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getStartUpType() {
        return startUpType;
    }

    public void setStartUpType(String startUpType) {
        this.startUpType = startUpType;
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

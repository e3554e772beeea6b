package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.BaseInfo;

/**
 * The game behaviour record: a page or button of the game, and its error.
 */
public class GameBehaviourInfo extends BaseInfo {
    /**
     * Every field starts as "", so a record that is filled only in part still carries each field,
     * empty. The setters store what they are given, null included, so a caller that wants the
     * empty value must pass "" or leave the field alone.
     */
    private String eventType = "";
    private String moduleId = "";
    private String pageId = "";
    private String buttonId = "";
    /**
     * extraParams is one string held as given; this class neither builds nor parses it.
     */
    private String extraParams = "";
    private String type = "";
    private String errorCode = "";
    private String errorInfo = "";
    private String url = "";
    private String funnel = "";

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getButtonId() {
        return buttonId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getFunnel() {
        return funnel;
    }

    public void setFunnel(String funnel) {
        this.funnel = funnel;
    }
}

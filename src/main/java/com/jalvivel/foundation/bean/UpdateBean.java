package com.jalvivel.foundation.bean;

/**
 * The update check's answer: whether the update is forced (0 is not) and where to get it.
 */
public class UpdateBean {
    /**
     * An int, so a new bean reads 0 (not forced) until it is set.
     */
    private int isForceUpdate;
    private String url;

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

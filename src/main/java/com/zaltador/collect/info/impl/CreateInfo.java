package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.BaseInfo;

/**
 * The role creation record.
 */
public class CreateInfo extends BaseInfo {
    /**
     * Sent under "daq/createRole" on every call, since collectCreateRole has no switch.
     */
    private String appflyerId = "";

    public String getAppflyerId() {
        return appflyerId;
    }

    public void setAppflyerId(String appflyerId) {
        this.appflyerId = appflyerId;
    }
}

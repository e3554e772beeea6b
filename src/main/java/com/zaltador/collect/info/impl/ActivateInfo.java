package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.BaseInfo;

/**
 * The activation record: the first start of the app on a device.
 */
public class ActivateInfo extends BaseInfo {
    /**
     * advertisementId is sent apart from BaseInfo's adId, as its own key.
     */
    private String advertisementId = "";
    private String sdkChannelCode = "";
    private String appflyerId = "";

    public String getAdvertisementId() {
        return advertisementId;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public String getSdkChannelCode() {
        return sdkChannelCode;
    }

    public void setSdkChannelCode(String sdkChannelCode) {
        this.sdkChannelCode = sdkChannelCode;
    }

    public String getAppflyerId() {
        return appflyerId;
    }

    public void setAppflyerId(String appflyerId) {
        this.appflyerId = appflyerId;
    }
}

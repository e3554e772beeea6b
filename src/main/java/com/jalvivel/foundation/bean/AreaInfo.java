package com.jalvivel.foundation.bean;

/**
 * One game area of the init answer's area list.
 */
public class AreaInfo {
    /**
     * areaId may be null. AppGameInfo skips such areas when it matches the current area.
     */
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}

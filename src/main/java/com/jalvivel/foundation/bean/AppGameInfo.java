package com.jalvivel.foundation.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The game's current role and server (from enterGame) and the areas of the init answer, with the
 * current area as JSON for the game.
 */
public class AppGameInfo {
    /**
     * One per process, made on the first getInstance; every caller shares the game data kept here.
     */
    private static AppGameInfo instance;

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String currAreaId;
    private List<AreaInfo> areaInfoList;
    private String currAreaDataJson;

    /**
     * Synchronized, so two threads asking at once still get the same instance.
     */
    public static synchronized AppGameInfo getInstance() {
        if (instance == null) {
            instance = new AppGameInfo();
        }
        return instance;
    }

    /**
     * Clears the role, server, profession and union. The area id, the area list and the area JSON
     * are left as they are.
     */
    public void clearCurrGameInfo() {
        serverId = null;
        serverName = null;
        roleId = null;
        roleName = null;
        roleLevel = null;
        professionId = null;
        unionId = null;
        unionName = null;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getCurrAreaId() {
        return currAreaId;
    }

    public void setCurrAreaId(String currAreaId) {
        this.currAreaId = currAreaId;
    }

    public List<AreaInfo> getAreaInfoList() {
        return areaInfoList;
    }

    public void setAreaInfoList(List<AreaInfo> areaInfoList) {
        this.areaInfoList = areaInfoList;
    }

    public void setCurrAreaDataJson(String currAreaDataJson) {
        this.currAreaDataJson = currAreaDataJson;
    }

    /**
     * The area of the list whose id is the current area id, as JSON; null when there is none.
     */
    public String getCurrAreaDataJson() {
        // Computed once and then kept. A later change of currAreaId or areaInfoList shows up only
        // after setCurrAreaDataJson(null).
        if (currAreaDataJson == null && areaInfoList != null) {
            for (AreaInfo areaInfo : areaInfoList) {
                // The loop does not stop at a match, so with duplicate area ids the last one wins.
                // A null currAreaId matches nothing and leaves null.
                if (areaInfo.getAreaId() != null && areaInfo.getAreaId().equals(currAreaId)) {
                    currAreaDataJson = JSON.toJSONString(areaInfo);
                }
            }
        }
        return currAreaDataJson;
    }

    private String professionId;
    private String unionId;
    private String unionName;

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }
}

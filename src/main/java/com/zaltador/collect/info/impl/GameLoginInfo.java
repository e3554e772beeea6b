package com.zaltador.collect.info.impl;

import com.zaltador.collect.info.BaseInfo;

/**
 * The game login record: the role that entered the game, with its level, profession and union.
 */
public class GameLoginInfo extends BaseInfo {
    /**
     * Every field starts as "", so a login record without a union or profession still carries
     * those fields, empty. roleLevel is held as text, not as a number, so no range is checked
     * here. The setters store null as given.
     */
    private String loginType = "";
    private String roleName = "";
    private String unionId = "";
    private String unionName = "";
    private String roleLevel = "";
    private String roleProfession = "";
    /**
     * extendE3 and extendE5 are plain strings, stored and returned unchanged.
     */
    private String extendE3 = "";
    private String extendE5 = "";

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleProfession() {
        return roleProfession;
    }

    public void setRoleProfession(String roleProfession) {
        this.roleProfession = roleProfession;
    }

    public String getExtendE3() {
        return extendE3;
    }

    public void setExtendE3(String extendE3) {
        this.extendE3 = extendE3;
    }

    public String getExtendE5() {
        return extendE5;
    }

    public void setExtendE5(String extendE5) {
        this.extendE5 = extendE5;
    }
}

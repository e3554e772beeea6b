/*
 * Lets the game fill in the shared role record one field at a time, plus a pre-status value kept
 * by ProxyPool. Each setter replaces one field of the object from roleInfo() with the string it is
 * given, unchecked and unparsed, so values stay until the next call overwrites them. Code that
 * reads roleInfo() later, such as enterGame in UniversalComponent, sees whatever was set before it
 * ran.
 */
package com.dratetor.router.component

class SetInformationComponent: ExtendServiceComponent() {

    /**
     * 设置vip
     * @param roleVIP
     */
    fun roleVIP(roleVIP: String) {
        roleInfo().vip = roleVIP
    }

    /**
     * 设置id
     * @param roleID
     */
    fun roleID(roleID: String) {
        roleInfo().id = roleID
    }

    /**
     * 角色名称
     * @param roleName
     */
    fun roleName(roleName: String) {
        roleInfo().name = roleName
    }

    /**
     * 角色余额
     * @param roleBalance
     */
    fun roleBalance(roleBalance: String) {
        roleInfo().balance = roleBalance
    }

    /**
     * 角色等级
     * @param roleLevel
     */
    fun roleLevel(roleLevel: String) {
        roleInfo().level = roleLevel
    }

    /**
     * Stored exactly as passed; no time format is enforced.
     */
    fun roleCreateTime(createTime: String) {
        roleInfo().createTime = createTime
    }

    fun roleLevelChangeTime(changeTime: String) {
        roleInfo().levelChangeTime = changeTime
    }


    /**
     * 帮派
     * @param party
     */
    fun roleParty(party: String) {
        roleInfo().party = party
    }

    /**
     * 帮派id
     * @param partyId
     */
    fun rolePartyId(partyId: String) {
        roleInfo().partyId = partyId
    }

    /**
     * 服务器ID
     * @param serverID
     */
    fun serverID(serverID: String) {
        roleInfo().serverId = serverID
    }

    /**
     * 服务器名称
     * @param serverName
     */
    fun serverName(serverName: String) {
        roleInfo().serverName = serverName
    }

    /**
     * 角色职业
     * @param profession
     */
    fun roleProfession(profession: String) {
        roleInfo().profession = profession
    }

    fun roleRealNameAuth(auth: String) {
        // The real-name auth value is stored in the rzType field.
        roleInfo().rzType = auth
    }

    fun preStatus(preStatus: String) {
        // Unlike the other setters, this value goes to ProxyPool itself rather than into the role
        // record.
        proxyPool().setPreStatus(preStatus)
    }
}

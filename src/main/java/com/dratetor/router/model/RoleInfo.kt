/*
 * Holds a game role's profile as mutable string fields, all empty by default except partyId, which
 * starts at "0". clearAll returns every field to those same defaults, so one instance can be wiped
 * and refilled without building a new one. toString prints every field for logging or debugging.
 */
package com.dratetor.router.model

/**
 * 角色信息
 */
class RoleInfo {
    /**
     * 角色ID
     */
    var id: String = ""

    /**
     * 角色昵称
     */
    var name: String = ""

    /**
     * 服务器名字
     */
    var serverName: String = ""

    /**
     * 角色等级
     */
    var level: String = ""

    /**
     * 游戏币余额
     */
    var balance: String = ""

    /**
     * VIP等级
     */
    var vip: String = ""

    /**
     * 公会
     */
    var party: String = ""

    /**
     * 公会ID
     */
    var partyId: String = "0"

    /**
     * 服务器ID
     */
    var serverId: String = ""

    /**
     * 创建时间
     */
    var createTime: String = ""

    /**
     * 升级时间
     */
    var levelChangeTime: String = ""

    var profession: String = ""

    /**
     * 从 helper 获取的服务器ID，与 serverId 区分
     */
    var serverIdFromHelper: String = ""

    /**
     * rzType
     */
    var rzType: String = ""

    /**
     * Each value assigned here matches the field's declared initial value. Any field added later
     * must be reset here too, or it will carry over after a clear.
     */
    fun clearAll() {
        id = ""
        name = ""
        serverName = ""
        level = ""
        balance = ""
        vip = ""
        party = ""
        // partyId goes back to "0" rather than "", to match its declared default.
        partyId = "0"
        serverId = ""
        createTime = ""
        levelChangeTime = ""
        profession = ""
        serverIdFromHelper = ""
        rzType = ""
    }

    override fun toString(): String {
        return "RoleInfo(id='$id', name='$name', serverName='$serverName', " +
                "level='$level', balance='$balance', vip='$vip', " +
                "party='$party', partyId='$partyId', serverId='$serverId', " +
                "createTime='$createTime', levelChangeTime='$levelChangeTime', " +
                "profession='$profession', serverIdFromHelper='$serverIdFromHelper', " +
                "rzType='$rzType')"

    }
}

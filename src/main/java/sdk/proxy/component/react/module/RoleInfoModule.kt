/*
 * Lets React Native JavaScript fill in the current role's details on the RoleInfo shared through
 * ProxyPool, one field per method. Each setter stores the string it receives unchanged, so values
 * such as level or balance arrive as text. clearAll delegates to RoleInfo's own clearAll. Calls
 * may come in any order, and a later call overwrites the earlier value of the same field.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ProxyPool

class RoleInfoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "RoleInfoModule"
    }

    @ReactMethod
    fun setId(id: String) {
        roleInfo().id = id
    }

    @ReactMethod
    fun setRoleName(name: String) {
        roleInfo().name = name
    }

    @ReactMethod
    fun setServerName(serverName: String) {
        roleInfo().serverName = serverName
    }

    @ReactMethod
    fun setLevel(level: String) {
        roleInfo().level = level
    }

    @ReactMethod
    fun setBalance(balance: String) {
        roleInfo().balance = balance
    }

    @ReactMethod
    fun setVip(vip: String) {
        roleInfo().vip = vip
    }

    @ReactMethod
    fun setParty(party: String) {
        roleInfo().party = party
    }

    @ReactMethod
    fun setPartyId(partyId: String) {
        roleInfo().partyId = partyId
    }

    @ReactMethod
    fun setServerId(serverId: String) {
        roleInfo().serverId = serverId
    }

    @ReactMethod
    fun setCreateTime(createTime: String) {
        roleInfo().createTime = createTime
    }

    @ReactMethod
    fun setLevelChangeTime(levelChangeTime: String) {
        roleInfo().levelChangeTime = levelChangeTime
    }

    @ReactMethod
    fun setProfession(profession: String) {
        roleInfo().profession = profession
    }

    @ReactMethod
    fun setServerIdFromHelper(serverIdFromHelper: String) {
        roleInfo().serverIdFromHelper = serverIdFromHelper
    }

    @ReactMethod
    fun setRzType(rzType: String) {
        roleInfo().rzType = rzType
    }

    @ReactMethod
    fun clearAll() {
        roleInfo().clearAll()
    }

    /**
     * Looked up on every call rather than cached, so each setter writes to whichever RoleInfo the
     * pool holds at that moment.
     */
    private fun roleInfo(): RoleInfo = ProxyPool.instance.roleInfo
}

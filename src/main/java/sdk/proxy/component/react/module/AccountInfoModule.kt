/*
 * Lets JavaScript write login and account fields into the AccountInfo held by the channel
 * component in ComponentPool, and wipe them with clearAll. Every bridge method looks that object
 * up again through accountInfo() instead of caching it, so a channel component registered later is
 * used by the next call.
 */
package sdk.proxy.component.react.module

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.AccountInfo
import com.dratetor.router.pool.ComponentPool

class AccountInfoModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "AccountInfoModule"
    }

    @ReactMethod
    fun setUid(uid: String) {
        accountInfo().uid = uid
    }

    @ReactMethod
    fun setPassport(passport: String) {
        accountInfo().passport = passport
    }

    @ReactMethod
    fun setToken(token: String) {
        accountInfo().token = token
    }

    @ReactMethod
    fun setRzType(rzType: String?) {
        // A null from JavaScript is ignored, so the previously stored value is kept.
        if (rzType != null) {
            accountInfo().rzType = rzType
        }
    }

    @ReactMethod
    fun setExt(ext: String) {
        // The raw string is stored before parsing, so it is kept even when it is not valid JSON.
        accountInfo().ext = ext

        try {
            // For {"access_token":"a","refresh_token":"r"} this sets accessToken to a and
            // refreshToken to r. A parse error is only logged and leaves both tokens as they were.
            val extObject = JSON.parseObject(ext)
            accountInfo().accessToken = extObject.getString("access_token")
            accountInfo().refreshToken = extObject.getString("refresh_token")
        } catch (e: Exception) {
            Debugger.info(e.message ?: "")
        }
    }

    @ReactMethod
    fun setAccessToken(accessToken: String) {
        accountInfo().accessToken = accessToken
    }

    @ReactMethod
    fun setRefreshToken(refreshToken: String) {
        accountInfo().refreshToken = refreshToken
    }

    @ReactMethod
    fun setNotifyUrl(notifyUrl: String?) {
        // Same null rule as setRzType: a null keeps the old value.
        if (notifyUrl != null) {
            accountInfo().notifyUrl = notifyUrl
        }
    }

    @ReactMethod
    fun setOperator(operator: String) {
        accountInfo().operator = operator
    }

    @ReactMethod
    fun clearAll() {
        accountInfo().clearAll()
    }

    // Falls back to a detached AccountInfo when no channel component is registered
    private fun accountInfo(): AccountInfo {
        return ComponentPool.getInstance().channelComponent?.accountInfo ?: AccountInfo()
    }
}

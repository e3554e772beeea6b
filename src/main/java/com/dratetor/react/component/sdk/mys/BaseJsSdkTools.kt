/*
 * Bridges native code to React Native JavaScript: one lazily created shared instance holds
 * Facebook login state, emits named events through the device event emitter, and builds the
 * eventName/eventData JSON string such events can carry.
 */
package com.dratetor.react.component.sdk.mys

import com.alibaba.fastjson.JSONObject

import com.facebook.AccessToken
import com.facebook.login.widget.LoginButton
import com.facebook.react.ReactInstanceManager
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.obbedex.ft_logger.LogProxy

class BaseJsSdkTools {

    var loginButton: LoginButton? = null
    var fbAccessToken: AccessToken? = null

    companion object {
        val instance: BaseJsSdkTools by lazy { BaseJsSdkTools() }
    }

    /**
     * No event is sent while the manager has no current React context, because the safe calls stop
     * before emit.
     */
    fun emitEvent(reactInstanceManager: ReactInstanceManager, eventName: String, content: Any) {
        reactInstanceManager.currentReactContext
                ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit(eventName, content)
    }

    fun generateJson(eventName: String, eventData: String): String {
        val msg = JSONObject()
        msg["eventName"] = eventName
        msg["eventData"] = eventData

        LogProxy.d("generateJson", msg.toString())
        return msg.toJSONString()
    }
}

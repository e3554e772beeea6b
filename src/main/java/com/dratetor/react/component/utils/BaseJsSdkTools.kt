/*
 * Process-wide holder for shared JS-bridge helpers. One lazily created instance keeps slots for a
 * Facebook login button and access token. It can push events to JavaScript and can package an
 * event name with its data either as a JSON string or as a bridge map.
 */
package com.dratetor.react.component.utils

import com.alibaba.fastjson.JSONObject
import com.facebook.AccessToken
import com.facebook.login.widget.LoginButton
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dratetor.router.internal.Debugger

class BaseJsSdkTools private constructor() {

    var loginButton: LoginButton? = null
    var fbAccessToken: AccessToken? = null

    companion object {
        private var instance: BaseJsSdkTools? = null

        private fun setInstance(baseJsSdkTools: BaseJsSdkTools) { instance = baseJsSdkTools }

        /**
         * Synchronized so that concurrent first calls create only one instance; every later call
         * returns that same object.
         */
        @Synchronized
        fun getInstance() : BaseJsSdkTools {
            if (instance == null) {
                instance = BaseJsSdkTools()
            }
            return instance as BaseJsSdkTools
        }


    }
    fun emitEvent(
        reactInstanceManager: ReactInstanceManager,
        eventName: String?,
        content: Any?
    ) {
       // Both non-null assertions throw NullPointerException if no React context is attached yet
       // or eventName is null, so callers must wait until the context exists.
       val reactContext =  reactInstanceManager.currentReactContext
        reactContext!!.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName!!, content)
    }

    /**
     * Produces the same two keys, eventName and eventData, as getWritableMap, but as a JSON
     * string, and logs the result before returning it.
     */
    fun generateJson(eventName: String, eventData: String?): String {
        val json = JSONObject()
        json.put("eventName", eventName)
        json.put("eventData", eventData)
        Debugger.info("generateJson", json.toString())
        return json.toString()
    }

    fun getWritableMap(eventName: String?, eventData: String?): WritableMap {
        val writableMap = Arguments.createMap()
        writableMap.putString("eventName", eventName)
        writableMap.putString("eventData", eventData)
        return writableMap
    }

}

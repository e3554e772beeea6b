/*
 * Singleton helper that sends events to JavaScript and packs an event name and a data string into
 * either JSON text or a React Native map, both keyed "eventName" and "eventData". Instances come
 * only from getInstance, which builds one lazily under a lock.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dratetor.router.internal.Debugger

class BaseJsSdkTools private constructor() {

    fun emitEvent(
        reactInstanceManager: ReactInstanceManager,
        eventName: String?,
        content: Any?
    ) {
        // Precondition: React must already have a current context, because this line throws a
        // NullPointerException if it does not.
        val reactContext = reactInstanceManager.currentReactContext!!
        val jsModule = reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        // Goes through the device event emitter, so JavaScript receives the event through
        // listeners registered under eventName. A null eventName throws here.
        jsModule.emit(eventName!!, content)
    }

    fun generateJson(eventName: String?, eventData: String?): String {
        // A fastjson JSONObject used as a map, so toString yields JSON text, e.g. an object
        // holding eventName "pay" and eventData "ok".
        val jsonObject: MutableMap<String, Any?> = JSONObject()
        jsonObject["eventName"] = eventName
        jsonObject["eventData"] = eventData
        Debugger.debug(
            "generateJson",
            jsonObject.toString()
        )
        return jsonObject.toString()
    }

    fun getWritableMap(eventName: String?, eventData: String?): WritableMap {
        val writableMap = Arguments.createMap()
        writableMap.putString("eventName", eventName)
        writableMap.putString("eventData", eventData)
        return writableMap
    }

    companion object {
        private var instance: BaseJsSdkTools? = null
        private fun setInstance(sdkToolS: BaseJsSdkTools) {
            instance = sdkToolS
        }

        /**
         * Synchronized on the companion, so concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstance(): BaseJsSdkTools {
            if (instance == null) {
                instance = BaseJsSdkTools()
            }
            return instance!!
        }
    }
}

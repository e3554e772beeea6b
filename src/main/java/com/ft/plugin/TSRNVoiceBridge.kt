/*
 * Exposes an init call to React Native that converts a JSON string into Params and passes it to a
 * TSRNVoiceComponent from ComponentHelper, or logs if there is no component.
 */
package com.ft.plugin

import com.alibaba.fastjson.JSON

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params

class TSRNVoiceBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun init(json: String?) {
        var nativeVoiceComponent = ComponentHelper.getComponent<TSRNVoiceComponent?>()
        if (nativeVoiceComponent != null) {
            // A null json is parsed as "{}", so the component still receives an empty Params.
            val param = JSON.parseObject(json ?: "{}")
            val params = Params()
            params.setParams(param)
            nativeVoiceComponent.init(params)
        } else {
            Debugger.info("nativeVoiceComponent is null", TAG)
        }
    }

    override fun getName(): String {
        // React Native exposes this module to JavaScript under this name, so changing it breaks
        // the JavaScript lookups.
        return "TSRNVoiceBridge"
    }

    companion object {
        private const val TAG = "TSRNVoiceBridge"
    }
}

/*
 * Exposes to React Native a method that wraps its two arguments in a JSON object, uploads it
 * through DeviceCapabilitySDK with an Activity, and logs the payload; any exception is printed and
 * swallowed, so JavaScript gets no result or error.
 */
package com.ft.plugin.devicecap

import android.app.Activity

import com.alibaba.fastjson.JSONObject

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.obbedex.common.devicecaps.DeviceCapabilitySDK
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool

class TSRNDeviceCapsBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "TSRNDeviceCapsBridge"
    }

    @ReactMethod
    fun doGetDeviceCaps(isMainLand: Int, type: String) {
        try {
            val json = JSONObject();
            json["isLocal"] = isMainLand
            json["type"] = type
            // Without a foreground Activity, the ProxyPool context is cast to Activity; a failed
            // cast lands in the catch below.
            val act = currentActivity ?: ProxyPool.instance.context as Activity
            DeviceCapabilitySDK.uploadDeviceCapabilityInfo(act, json.toJSONString())
            Debugger.info("deviceCaps|job|$json")
        }catch (e: Exception){
            e.printStackTrace()
        }

    }
}

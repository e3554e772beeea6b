/*
 * Lets JavaScript store an area info string in ProxyPool under the field "areaInfo". The promise
 * resolves with an empty string once the value has been stored.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.pool.ProxyPool

class RnChannelHwyMysModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "RnChannelHwyMysModule"

    @ReactMethod
    fun setAreaInfo(areaInfo: String, promise: Promise) {
        ProxyPool.getInstance().putField("areaInfo", areaInfo)
        promise.resolve("")
    }
}

/*
 * Registers a React module named TSRNEventEmitterBridge whose one exposed method, start, has an
 * empty body.
 */
package com.ft.plugin

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class TSRNEventEmitterBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "TSRNEventEmitterBridge"
    }


    @ReactMethod
    fun start() {}

}

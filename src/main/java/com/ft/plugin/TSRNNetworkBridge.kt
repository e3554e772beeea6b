package com.ft.plugin

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.NetworkUtil

class TSRNNetworkBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "TSRNNetworkBridge"

    @ReactMethod
    fun status(promise: Promise) {
        // Resolves the network type name as given by NetworkUtil for this context.
        promise.resolve(NetworkUtil.getNetWorkTypeName(reactContext))
    }
}

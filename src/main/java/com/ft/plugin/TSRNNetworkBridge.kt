/*
 * Lets JavaScript read the current network type through ToolHelper.
 */
package com.ft.plugin

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.helper.ToolHelper

class TSRNNetworkBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "TSRNNetworkBridge"

    /**
     * Resolves an empty string when appTool() or its curNetworkType is null.
     */
    @ReactMethod
    fun status(promise: Promise) {
        // Resolves the network type name as given by the app tool.
        promise.resolve(ToolHelper.appTool()?.curNetworkType ?: "")
    }
}

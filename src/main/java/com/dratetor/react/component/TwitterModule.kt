/*
 * Bridges JavaScript calls to the shared TwitterShareHelper instance. init passes the current
 * activity directly, while sharing and logout are posted to that activity's UI thread. When no
 * activity is attached, each call silently does nothing.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class TwitterModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "TwitterModule"
    }

    @ReactMethod
    fun init() {
        currentActivity?.let { TwitterShareHelper.instance.init(it) }
    }

    @ReactMethod
    fun shareImage(map: ReadableMap) {
        currentActivity?.runOnUiThread { TwitterShareHelper.instance.shareImage(map) }
    }

    @ReactMethod
    fun shareHtml(map: ReadableMap) {
        currentActivity?.runOnUiThread { TwitterShareHelper.instance.shareHtml(map) }
    }

    @ReactMethod
    fun logout() {
        currentActivity?.runOnUiThread { TwitterShareHelper.instance.logout() }
    }

}

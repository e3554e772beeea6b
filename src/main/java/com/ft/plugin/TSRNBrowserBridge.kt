/*
 * Lets JavaScript open a URL in FTWebviewHelper's webview and await a promise that resolves with
 * null when the helper's completion callback runs.
 */
package com.ft.plugin

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.obbedex.common.webview.FTWebviewHelper
import com.dratetor.router.pool.ProxyPool

class TSRNBrowserBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "TSRNBrowserBridge"
    }

    @ReactMethod
    fun openBrowserWithOpenUrl(url: String, themeColor: String, orientation: String, canBackKey: String, promise: Promise) {
        // Falls back to ProxyPool's context when React has no current activity, and that context
        // must be an Activity.
        val activity = currentActivity ?: ProxyPool.instance.context as Activity
        // orientation must be a numeric string, e.g. "1" gives 1. Back is enabled only when
        // canBackKey equals "1".
        FTWebviewHelper.openWebview(activity, url, orientation.toInt(), themeColor, "1" == canBackKey) {
            promise.resolve(null)
        }
    }
}

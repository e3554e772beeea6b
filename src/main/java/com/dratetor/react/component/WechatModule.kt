/*
 * Exposes WeChat sharing to JavaScript as a React Native native module, with each bridge method
 * forwarding its arguments to the WXShareHelper singleton. init hands over the application context
 * and the credentials, and the share methods pass a ReadableMap on to the helper on the current
 * activity's UI thread.
 */
package com.dratetor.react.component

import android.app.Activity
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.router.utils.Params

class WechatModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "WechatModule"
    }

    private val params = Params()

    @ReactMethod
    fun init(appId: String, appSecret: String) {
        WXShareHelper.getInstance().init(reactApplicationContext, appId, appSecret)
    }

    @ReactMethod
    fun shareText(map: ReadableMap) {
        // Bridge calls arrive off the main thread, so the share runs through runOnUiThread; with
        // no attached activity, the request is silently dropped.
        val currentActivity = currentActivity
        currentActivity?.runOnUiThread { WXShareHelper.getInstance().shareText(map) }
    }

    @ReactMethod
    fun shareImage(map: ReadableMap) {
        val currentActivity: Activity? = currentActivity
        // shareImage is the only share method that also passes the activity itself to the helper.
        currentActivity?.runOnUiThread {
            WXShareHelper.getInstance()
                .shareImage(currentActivity, map)
        }
    }

    @ReactMethod
    fun shareHtml(map: ReadableMap) {
        val currentActivity = currentActivity
        currentActivity?.runOnUiThread { WXShareHelper.getInstance().shareHtml(map) }
    }
}

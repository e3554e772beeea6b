/*
 * Exposes a React Native module named "FacebookModule" whose shareImage and shareHtml pass a
 * JavaScript map to FacebookShareHelper on the current activity's UI thread. init does nothing.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class FacebookModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "FacebookModule"
    }

    @ReactMethod
    fun init() {}

    @ReactMethod
    fun shareImage(map: ReadableMap) {
        // With no current activity the call is dropped silently. The activity is captured before
        // posting, so the helper gets the same activity the check saw.
        currentActivity?.let { activity ->
            activity.runOnUiThread {
                FacebookShareHelper.getInstance().shareImage(activity, map)
            }
        }
    }

    @ReactMethod
    fun shareHtml(map: ReadableMap) {
        currentActivity?.let { activity ->
            activity.runOnUiThread {
                FacebookShareHelper.getInstance().shareHtml(activity, map)
            }
        }
    }
}

/*
 * Shows and hides a progress dialog through ProgressDialogUtil, always on the current activity's
 * UI thread. With no current activity nothing runs, and any promise passed in is left unsettled.
 */
package com.ft.plugin

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import sdk.proxy.component.react.widget.ProgressDialogUtil

//HUD 桥
class TSRNHUDBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "TSRNHUDBridge"

    //显示HUD
    @ReactMethod
    fun show(msg: String, promise: Promise) {
        currentActivity?.let {
            it.runOnUiThread {
                ProgressDialogUtil.showProgressDialog(it)
                // Resolves with an empty string only after the dialog call has returned.
                promise.resolve("")
            }
        }
    }

    @ReactMethod
    fun display(msg: String) {
        // Does the same as show but takes no promise, so the caller gets no signal when the dialog
        // is up.
        currentActivity?.let {
            it.runOnUiThread {
                ProgressDialogUtil.showProgressDialog(it)
            }
        }
    }

    //隐藏HUD
    @ReactMethod
    fun remove(promise: Promise) {
        currentActivity?.runOnUiThread {
            ProgressDialogUtil.dismissProgressDialog()
            promise.resolve("")
        }
    }
}

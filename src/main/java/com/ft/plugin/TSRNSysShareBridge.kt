/*
 * Lets React Native open the system share UI. The JSON string is parsed into ShareInfo with
 * fastjson and passed to SystemShareHelper together with the current activity. Without an activity
 * nothing is shown, and a parse error is thrown out of the method.
 */
package com.ft.plugin

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ft.plugin.shared.system.SystemShareHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo

/**
 * 系统分享RN调用桥接
 * */
class TSRNSysShareBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    val TAG = "SysShare"

    override fun getName(): String {
        return "TSRNSysShareBridge"
    }


    @ReactMethod
    fun doSystemShare(shareParamsStr: String) {
        Debugger.info("dev kt native doSystemShare ", TAG)
        val info = JSON.parseObject(shareParamsStr, ShareInfo::class.java)
        val activity = currentActivity
        // React methods do not run on the main thread, so the share UI is started through the
        // activity's UI thread.
        activity?.runOnUiThread {
            SystemShareHelper.getInstance().share(activity, info, null)
        }
    }
}

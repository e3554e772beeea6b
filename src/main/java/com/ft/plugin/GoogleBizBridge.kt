/*
 * Exposes Google login to JavaScript as the GoogleBiz module, delegating the work to
 * GoogleLoginUtils.
 */
package com.ft.plugin

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ft.plugin.utils.GoogleLoginUtils
import com.dratetor.router.internal.Debugger
import com.dratetor.router.process.inject

class GoogleBizBridge(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    val TAG = "Google"

    init {
        inject(this)
    }
    override fun getName(): String = "GoogleBiz"

    @ReactMethod
    fun googleInit() {
        Debugger.info("google init ", TAG)
        val activity = getCurrentActivity()
        // This runs only when an activity is attached. The block reads currentActivity again when
        // it executes on the UI thread.
        activity?.runOnUiThread {
            GoogleLoginUtils.initGoogleLogin(currentActivity)
        }

    }


    @ReactMethod
    fun googleLogin(promise: Promise) {
            Debugger.info("googleLogin: ", TAG)

            //登录
            currentActivity?.runOnUiThread {
                GoogleLoginUtils.login(promise)
            }
    }

    @ReactMethod
    fun googleLogout() {
        Debugger.info("googleLogout: ", TAG)
        // Sign-out runs on the thread that invoked this method, not on the UI thread.
        GoogleLoginUtils.signOut()
    }


}

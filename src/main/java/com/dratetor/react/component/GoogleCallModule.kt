/*
 * React Native module "GoogleCall" that connects JavaScript to GoogleHelpSDK for Google sign-in
 * and sign-out. initLoginJava stores the server client id in AppInfoData and initializes the SDK
 * with the current activity. Login results come back asynchronously on the "googleLogin" event as
 * JSON built from a type key ("googleLoginSuccess" or "googleLoginFail") and the token or message.
 * Game-login callbacks are only logged.
 */
package com.dratetor.react.component

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.bean.AppInfoData
import com.obbedex.component.googlelogin.app.GoogleHelpSDK
import com.obbedex.component.googlelogin.utils.google.GoogleLoginCallBack
import com.dratetor.react.component.utils.BaseJsSdkTools
import com.dratetor.router.internal.Debugger
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

class GoogleCallModule(reactContext: ReactApplicationContext?) :
    ReactContextBaseJavaModule(reactContext!!) {
    private val googleHelpSDK: GoogleHelpSDK = GoogleHelpSDK.getInstance()

    /**
     * Read only inside the login callbacks; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reactHelperProtocol: ReactHelperProtocol

    companion object {
        private const val TAG: String = "GoogleCallModule"
    }

    init {
        inject(this)
    }

    @ReactMethod
    fun initLoginJava(params: String) {
        Debugger.info(TAG, "initLogin: $params")
        AppInfoData.setGoogleServerClientId(params)
        // currentActivity can be null when no activity is attached; it is passed through
        // unchanged.
        googleHelpSDK.initGoogleLogin(currentActivity)
    }

    @ReactMethod
    fun googleLoginJava() {
        Debugger.info(TAG, "googleLogin: ")
        googleHelpSDK.googleLogin(currentActivity,
            object : GoogleLoginCallBack {
                override fun onGoogleLoginSuccess(accessToken: String) {
                    Debugger.info(TAG, "onGoogleLoginSuccess: ")
                    // The BaseJsSdkTools singleton both builds the payload and emits it; !! throws
                    // if getInstance returns null.
                    BaseJsSdkTools.getInstance()!!.emitEvent(
                        reactHelperProtocol.reactInstanceManager as ReactInstanceManager,
                        "googleLogin",
                        BaseJsSdkTools.getInstance()!!
                            .generateJson("googleLoginSuccess", accessToken)
                    )
                }

                // Failures use the same event name as success; JavaScript tells them apart by the
                // type key.
                override fun onGoogleLoginFail(message: String) {
                    Debugger.info(TAG, "onGoogleLoginFail: ")
                    BaseJsSdkTools.getInstance()!!.emitEvent(
                        reactHelperProtocol.reactInstanceManager as ReactInstanceManager,
                        "googleLogin",
                        BaseJsSdkTools.getInstance()!!
                            .generateJson("googleLoginFail", message)
                    )
                }

                override fun onGameLoginSuccess() {
                    Debugger.info(TAG, "onGameLoginSuccess: ")
                }

                override fun onGameLoginFail(errorMessage: String) {
                    Debugger.info(TAG, "onGameLoginFail: ")
                }
            }
        )
    }

    @ReactMethod
    fun googleLoginInSdkJava(token: String?) {
        Debugger.info(TAG, "googleLoginInSdkJava: ")
    }

    @ReactMethod
    fun googleLogoutJava() {
        Debugger.info(TAG, "googleLogoutJava: ")
        // Signs out through the SDK; no event is sent back to JavaScript.
        GoogleHelpSDK.getInstance().signOut()
    }

    /**
     * JavaScript reaches this module through this name.
     */
    override fun getName(): String {
        return "GoogleCall"
    }
}

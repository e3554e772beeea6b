/*
 * Exposes Twitter init, login, share, logout and credential reads to JavaScript as
 * "RnTwitterModule", all backed by the TwitterLoginUtil singleton. doTwitterInit is the only
 * method here that hands the consumer key and secret to the SDK. Login outcomes return as
 * "twitterLogin" events sent through BaseJsSdkTools, while share outcomes resolve a promise.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSONObject

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.bean.AppInfoData
import com.dratetor.react.component.utils.BaseJsSdkTools
import com.dratetor.router.internal.Debugger
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.twitter.sdk.ShareCallBackListener
import com.twitter.sdk.TwitterCallBackListener
import com.twitter.sdk.TwitterLoginUtil

import javax.annotation.Nonnull

class RnTwitterModule(@Nonnull reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val TAG = RnTwitterModule::class.java.simpleName
    private val context: ReactApplicationContext

    init {
        context = reactContext
        inject(this)
    }

    @ReactMethod
    fun doTwitterInit(twitterConsumerKey: String, twitterConsumerSecret: String) {
        Debugger.debug(TAG, "init twitter")
        // The key and secret are also saved in AppInfoData before the SDK is initialised, so they
        // stay readable elsewhere after this call.
        AppInfoData.setTwitterConsumerKey(twitterConsumerKey)
        AppInfoData.setTwitterConsumerSecret(twitterConsumerSecret)
        // currentActivity may be null when no activity is attached; it is passed to the SDK as is.
        TwitterLoginUtil.getInstance().initTwitter(currentActivity, twitterConsumerKey, twitterConsumerSecret)
    }

    @ReactMethod
    fun doTwitterLogin() {
        Debugger.debug(TAG, "twitter login")
        // No value is returned to JavaScript. Both success and failure arrive as a "twitterLogin"
        // event, whose payload generateJson builds from a status tag ("twitterLoginSuccess" or
        // "twitterLoginFail") and a data string.
        TwitterLoginUtil.getInstance().twitterLogin(getCurrentActivity(), object : TwitterCallBackListener {
            override fun loginSuccess(userId: String, userName: String?, token: String, secret: String) {
                Debugger.debug(TAG, "twitter login success")
                // On success the data string is a JSON object with callback "success", userId,
                // userName, twitterToken and twitterSecret; userName may be null.
                val resultJson = JSONObject()
                resultJson["callback"] = "success"
                resultJson["userId"] = userId
                resultJson["userName"] = userName
                resultJson["twitterToken"] = token
                resultJson["twitterSecret"] = secret
                val baseJsSdkTools: BaseJsSdkTools? = BaseJsSdkTools.getInstance()
                // If BaseJsSdkTools has no instance, the event is skipped and JavaScript hears
                // nothing about this login.
                if (null != baseJsSdkTools) {
                    baseJsSdkTools.emitEvent(reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                            "twitterLogin", BaseJsSdkTools.getInstance()!!.generateJson("twitterLoginSuccess", resultJson.toString()));
                }
            }

            override fun loginError(errorMessage: String) {
                Debugger.debug(TAG, "twitter login error")
                val baseJsSdkTools: BaseJsSdkTools? = BaseJsSdkTools.getInstance()
                // Failure carries the raw error message rather than a JSON object.
                if (null != baseJsSdkTools) {
                    baseJsSdkTools.emitEvent(reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                            "twitterLogin", BaseJsSdkTools.getInstance()!!.generateJson("twitterLoginFail", errorMessage));
                }
            }
        })
    }

    @ReactMethod
    fun doTwitterShare(sharePath: String, promise: Promise) {
        Debugger.debug(TAG, "twitter share")
        // Every outcome resolves the promise and none rejects it. The value is "shareSuccess",
        // "shareFailed" or "shareCancel", so JavaScript has to compare the string.
        TwitterLoginUtil.getInstance().share(sharePath, object : ShareCallBackListener {
            override fun shareSuccess() {
                Debugger.debug(TAG, "shareSuccess")
                promise.resolve("shareSuccess")
            }

            override fun shareError() {
                Debugger.debug(TAG, "shareError")
                promise.resolve("shareFailed")
            }

            override fun shareCancel() {
                Debugger.debug(TAG, "shareCancel")
                promise.resolve("shareCancel")
            }
        })
    }

    @ReactMethod
    fun doTwitterExit() {
        Debugger.debug(TAG, "exit twitter")
        TwitterLoginUtil.getInstance().exitTwitter()
    }

    @ReactMethod
    fun getTwitterToken(): String {
        Debugger.debug(TAG, "get twitter token")
        return TwitterLoginUtil.getInstance().twitterToken
    }

    @ReactMethod
    fun getTwitterSecret(): String {
        Debugger.debug(TAG, "get twitter secret")
        return TwitterLoginUtil.getInstance().twitterSecret
    }

    @Nonnull
    override fun getName(): String {
        return "RnTwitterModule"
    }

    /**
     * Both login callbacks read this to get the instance manager for emitting events. Nothing in
     * this class assigns it, so it must be set before a callback fires, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reactHelperProtocol: ReactHelperProtocol

}

/*
 * Exposes a React Native module named "AppflyerModule" whose bridge methods forward JavaScript
 * calls to an injected AppsFlyerComponent. inject(this) fills the component field during
 * construction. When the field stays null, every method except getUnigueId only logs an info
 * message. String arguments are parsed as JSON with fastjson into ChannelInfo or PurchaseInfo
 * before they are forwarded. The no-argument calls all pass one shared Params instance.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSONObject
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.annotation.Autowired
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.process.inject
import com.dratetor.router.utils.Params
import sdk.proxy.component.AppsFlyerComponent

class AppflyerModule(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext!!) {
    companion object {
        private val TAG = AppflyerModule::class.java.simpleName
    }

    @Autowired
    private var nativeAppsFlyComponent: AppsFlyerComponent? = null

    /**
     * init, enterGame and createRole all receive this one object, created once per module.
     */
    private val params = Params()

    override fun getName(): String {
        return "AppflyerModule"
    }

    /**
     * This block must stay below the field declaration, because Kotlin runs initializers in source
     * order and a later "= null" initializer would overwrite what inject sets.
     */
    init {
        inject(this)
    }

    @ReactMethod
    fun init() {
        // The elvis branch logs whenever the call chain yields null, as it does when the component
        // was not injected.
        nativeAppsFlyComponent?.init(params) ?: Debugger.info("nativeAppsFlyComponent is null", TAG)
    }

    @ReactMethod
    fun sdkAccountRegister(info: String?) {
        nativeAppsFlyComponent?.sdkAccountRegister(
            JSONObject.parseObject(
                info,
                ChannelInfo::class.java
            )
        ) ?: Debugger.info("nativeAppsFlyComponent is null", TAG)
    }

    @ReactMethod
    fun enterGame() {
        nativeAppsFlyComponent?.enterGame(params) ?: Debugger.info("nativeAppsFlyComponent is null", TAG)
    }

    @ReactMethod
    fun createRole() {
        nativeAppsFlyComponent?.createRole(params) ?: Debugger.info("nativeAppsFlyComponent is null", TAG)
    }

    @ReactMethod
    fun zhifuFinish(info: String?) {
        if (nativeAppsFlyComponent != null) {
            val infoo = JSONObject.parseObject(info, PurchaseInfo::class.java)
            // A null parse result is replaced by an empty PurchaseInfo, so zhifuFinish always
            // receives a non-null object.
            var info = when {
                infoo != null -> {
                    infoo
                }

                else -> {
                    PurchaseInfo()
                }
            }

            nativeAppsFlyComponent?.zhifuFinish(info)
        } else {
            Debugger.info("nativeAppsFlyComponent is null", TAG)
        }
    }

    @ReactMethod
    fun getUnigueId(promise: Promise) {
        // Resolves with an empty string when the component is missing or returns null, and this
        // method has no reject path.
        promise.resolve(nativeAppsFlyComponent?.getUnigueId() ?: "")
    }
}

/*
 * Exposes init and enterGame to React Native as FcmModule. It forwards both calls to an
 * RnFcmComponent fetched from the component pool when the module is built.
 */
package com.ft.plugin

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params

class FcmModule(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext!!) {
    /**
     * One Params instance is created here and passed to both forwarded calls.
     */
    private val params = Params()
    init {
        inject(this)
        try {
            // init and enterGame depend on this lookup succeeding. If it fails, the error is only
            // printed, and reading the lateinit property later throws
            // UninitializedPropertyAccessException.
            nativeFcmComponent = ComponentPool.getInstance()
                .getComponent(RnFcmComponent::class.java.canonicalName) as RnFcmComponent
        } catch (e: NotFoundComponentException) {
            e.printStackTrace()
        }
    }

    private lateinit var nativeFcmComponent: RnFcmComponent
    override fun getName(): String = "FcmModule"

    @ReactMethod
    fun init() {
        nativeFcmComponent.init(params)
    }

    @ReactMethod
    fun enterGame() {
        nativeFcmComponent.enterGame(params)
    }

    companion object {
        private val TAG = FcmModule::class.java.simpleName
    }
}

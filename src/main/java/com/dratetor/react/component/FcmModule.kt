/*
 * React Native module "FcmModule" that forwards init and enterGame from JavaScript to an
 * FcmComponent looked up in ComponentPool by its canonical class name. If that lookup fails during
 * construction, the exception is printed and the field stays unset, so later calls only log.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params

import sdk.proxy.component.FcmComponent

class FcmModule(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext!!) {
    /**
     * The same object is passed to both init and enterGame.
     */
    private val params = Params()
    private lateinit var nativeFcmComponent: FcmComponent

    companion object {
        private val TAG = FcmModule::class.java.simpleName
    }

    init {
        inject(this)
        try {
            // as? turns a missing or wrongly typed component into null, which is then thrown and
            // caught below, leaving the lateinit field unassigned.
            nativeFcmComponent =
                ComponentPool.getInstance().getComponent(FcmComponent::class.java.canonicalName) as? FcmComponent
                ?: throw NotFoundComponentException(FcmComponent::class.java.canonicalName)
        } catch (e: NotFoundComponentException) {
            e.printStackTrace()
        }
    }

    override fun getName(): String {
        return "FcmModule"
    }

    @ReactMethod
    fun init() {
        // This check prevents UninitializedPropertyAccessException when the lookup failed.
        if (::nativeFcmComponent.isInitialized) {
            nativeFcmComponent?.init(params)
        } else {
            Debugger.info(TAG, "nativeFcmComponent is null")
        }
    }

    @ReactMethod
    fun enterGame() {
        if (::nativeFcmComponent.isInitialized) {
            nativeFcmComponent?.enterGame(params)
        } else {
            Debugger.info(TAG, "nativeFcmComponent is null")
        }
    }
}

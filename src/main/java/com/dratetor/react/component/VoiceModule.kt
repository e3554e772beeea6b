/*
 * Exposes a React Native module named VoiceModule whose init call reaches a voice component looked
 * up once, in the constructor, from the component pool. The JSON string from JavaScript is parsed
 * into a map and wrapped in Params before it is passed on.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSON

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params

import sdk.proxy.component.VoiceComponent

class VoiceModule: ReactContextBaseJavaModule {
    companion object {
        private const val TAG = "VoiceModule"
    }

    /**
     * Set only in the constructor and never reassigned.
     */
    private var nativeVoiceComponent:VoiceComponent? = null

    constructor(reactContext: ReactApplicationContext):super(reactContext) {
        ComponentPool.instance.apply {
            try {
                // A missing component leaves the field null, and init then just logs.
                nativeVoiceComponent = this.getComponent(VoiceComponent::class.java.canonicalName) as? VoiceComponent
            }catch (e:NotFoundComponentException) {
                e.printStackTrace()
            }
        }
    }

    override fun getName(): String {
        return "VoiceModule"
    }


    /**
     * Callable from JavaScript and returns nothing to the caller.
     */
    @ReactMethod
    fun init(json:String?) {
        if (nativeVoiceComponent != null) {
            // A null argument is parsed as "{}", so the component receives empty params.
            val map = JSON.parseObject(json ?: "{}")
            val outParams = Params()
            outParams.params = map
            nativeVoiceComponent?.init(outParams)
        }else {
            Debugger.info("nativeVoiceComponent is null", TAG)
        }
    }
}

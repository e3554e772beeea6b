/*
 * Exposes a React Native module named "BatteryModule" with one bridge method, init. It hands a
 * fresh Params to an injected BatteryComponent, or logs if the component was not injected.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.annotation.Autowired
import com.dratetor.router.internal.Debugger
import com.dratetor.router.process.inject
import com.dratetor.router.utils.Params
import sdk.proxy.component.BatteryComponent

class BatteryModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        private val TAG = BatteryModule::class.java.simpleName
    }

    @Autowired
    private var nativeBatteryComponent: BatteryComponent? = null

    /**
     * This block stays after the field declaration so the "= null" initializer runs first and
     * cannot undo what inject sets.
     */
    init {
        inject(this)
    }

    override fun getName(): String {
        return "BatteryModule"
    }

    @ReactMethod
    fun init() {
        nativeBatteryComponent?.init(Params()) ?: Debugger.info("nativeBatteryComponent is null", TAG)
    }
}

/*
 * Exposes a React Native module named TSRNBatteryBridge. Its init looks up the battery component
 * in ComponentPool by class name and starts it, and does nothing if no such component is
 * registered.
 */
package com.ft.plugin.battery

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params

/**
 * @Description: 获取rn电池电量原生代码
 */
class TSRNBatteryBridge(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    override fun getName(): String {
        return "TSRNBatteryBridge"
    }

    @ReactMethod
    fun init() {
        ComponentPool.instance.getComponent(TSRNBatteryComponent::class.java.canonicalName ?: "")?.let {
            (it as? TSRNBatteryComponent)?.init(Params())
        }
    }
}

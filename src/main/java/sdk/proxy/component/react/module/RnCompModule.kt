/*
 * Lets JavaScript switch whether the registered RnComponent uses the SDK configuration.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.pool.ComponentPool

import sdk.proxy.component.RnComponent

class RnCompModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    // 设置RnComponent是否使用SDK配置
    @ReactMethod
    fun setSDKGetConfig(isSdkConfig: Boolean) {
        // The pool is keyed by canonical class name; if the lookup or the safe cast yields null,
        // the call does nothing.
        val component = ComponentPool.instance.getComponent(
            RnComponent::class.java.canonicalName ?: ""
        ) as? RnComponent
        component?.setSDKConfig(
            isSdkConfig
        )
    }

    override fun getName(): String {
        return "RnCompModule"
    }
}

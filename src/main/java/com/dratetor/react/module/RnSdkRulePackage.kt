/*
 * Exposes the SDK's native functions to React Native as one native module, RnSdkRuleModule, and
 * registers no custom views.
 */
package com.dratetor.react.module

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * SDK提供的JS接口集合
 */
class RnSdkRulePackage : ReactPackage {

    override fun createNativeModules(reactApplicationContext: ReactApplicationContext): List<NativeModule> {
        return listOf(RnSdkRuleModule(reactApplicationContext))
    }

    /**
     * Empty because this package adds only native modules and no views.
     */
    override fun createViewManagers(reactApplicationContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }

}

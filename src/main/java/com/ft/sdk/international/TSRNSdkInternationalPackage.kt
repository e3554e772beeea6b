package com.ft.sdk.international

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Exports the international SDK bridge to React Native; no views.
 */
class TSRNSdkInternationalPackage : ReactPackage {

    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> {
        // A new bridge is created for each React context that asks for modules.
        return listOf(TSRNSdkInternationalBridge(context))
    }

    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}

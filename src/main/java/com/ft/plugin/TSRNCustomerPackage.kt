/*
 * Exposes TSRNCustomerBridge as the only native module for each React context and adds no view
 * managers. TSRNCustomerComponent creates a new package on every getReactPackage call.
 */
package com.ft.plugin

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/**
 * 类描述：将bridge导出给RN使用
 */
internal class TSRNCustomerPackage : ReactPackage {

    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> {
        return listOf<NativeModule>(
            TSRNCustomerBridge(context),
        )
    }

    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<android.view.View, ReactShadowNode<*>>> {
        return emptyList()
    }


}

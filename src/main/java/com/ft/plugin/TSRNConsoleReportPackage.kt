/*
 * Supplies the console bridge and manager as native modules for each React context, with no view
 * managers. TSRNConsoleReportComponent.getReactPackage creates a new instance on every call.
 */
package com.ft.plugin

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/**
 * 类描述：将bridge和manager导出给RN使用
 */
internal class TSRNConsoleReportPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf<NativeModule>(
            TSRNConsoleReportBridge(reactContext),
            TSRNConsoleReportManager(reactContext),
        )
    }

    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<android.view.View, ReactShadowNode<*>>> {
        return emptyList()
    }


}

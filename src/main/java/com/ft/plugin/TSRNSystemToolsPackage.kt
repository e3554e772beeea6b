/*
 * A React Native package that registers three native modules, the battery, device capability and
 * permission bridges, with no view managers.
 */
package com.ft.plugin

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.ft.plugin.battery.TSRNBatteryBridge
import com.ft.plugin.devicecap.TSRNDeviceCapsBridge
import com.ft.plugin.permission.TSRNPermissionBridge

/**
 * 系统工具
 * */
class TSRNSystemToolsPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Each bridge is built with the context passed in, so new instances are made on each call.
        return listOf(TSRNBatteryBridge(reactContext), TSRNDeviceCapsBridge(reactContext), TSRNPermissionBridge(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }

}

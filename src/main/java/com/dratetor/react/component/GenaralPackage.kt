/*
 * Registers BatteryModule and RnSdkPermissionModule with React Native, building both from the same
 * context on each call; it provides native modules only and returns an empty view-manager list.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class GenaralPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // 这一步把这个类加入到RN中
        return listOf<NativeModule>(BatteryModule(reactContext), RnSdkPermissionModule(reactContext))

    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // 这个页面单纯只做交互和事件处理,不需要view管理
        return emptyList()

    }
}

/*
 * Registers RnSdkInitModule with React Native. Each createNativeModules call builds a new module
 * on the given context, and the package adds no view managers.
 */
package com.dratetor.react.component.init

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RnSdkInitPackage : ReactPackage {
    override fun createViewManagers(reactApplicationContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }

    override fun createNativeModules(reactApplicationContext: ReactApplicationContext): List<NativeModule> {
        return listOf(RnSdkInitModule(reactApplicationContext))
    }

}

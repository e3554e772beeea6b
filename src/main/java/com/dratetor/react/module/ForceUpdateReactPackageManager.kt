/*
 * Registers ForceUpdateModule with React Native: each call builds a new module bound to the given
 * context, and the package supplies no view managers.
 */
package com.dratetor.react.module

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ForceUpdateReactPackageManager : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(ForceUpdateModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
            emptyList()
}

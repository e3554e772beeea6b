/*
 * Supplies the React package for the utilities component. It registers no view managers and one
 * native module, the community camera-roll module, built from the given application context.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.reactnativecommunity.cameraroll.CameraRollModule

class TsUtilsPackage : ReactPackage {
    override fun createViewManagers(reactApplicationContext: ReactApplicationContext) = emptyList<ViewManager<*, *>>()

    override fun createNativeModules(reactApplicationContext: ReactApplicationContext): List<NativeModule> = listOf(
            CameraRollModule(reactApplicationContext)
    )
}

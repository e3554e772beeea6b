/*
 * Registers RnSdkModule and RnSdkDockModule with React Native, each sharing the one application
 * context; no views are added.
 */
package com.dratetor.react.component.sdk.mys

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class RnSdkPackage : ReactPackage {
    override fun createNativeModules(reactApplicationContext: ReactApplicationContext) = listOf(
        RnSdkModule(reactApplicationContext),
        RnSdkDockModule(reactApplicationContext)
    )

    /**
     * The typed empty list satisfies the interface while providing no view managers.
     */
    override fun createViewManagers(reactApplicationContext: ReactApplicationContext) = listOf<ViewManager<View, ReactShadowNode<*>>>()
}

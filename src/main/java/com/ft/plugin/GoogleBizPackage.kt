/*
 * Registers the GoogleBizBridge native module with React Native and provides no view managers.
 */
package com.ft.plugin

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class GoogleBizPackage : ReactPackage {
    /**
     * A new bridge is built on each call and bound to the given context.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf<NativeModule>(GoogleBizBridge(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
        emptyList<ViewManager<View, ReactShadowNode<*>>>()
}

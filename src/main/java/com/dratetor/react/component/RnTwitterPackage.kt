/*
 * Builds the React Native package that RnTwitterComponent returns. It contributes a single
 * RnTwitterModule and no view managers.
 */
package com.dratetor.react.component

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

import javax.annotation.Nonnull

class RnTwitterPackage : ReactPackage {

    @Nonnull
    override fun createNativeModules(@Nonnull reactApplicationContext: ReactApplicationContext): List<NativeModule> {
        // A new module is built on each call, so each React context gets its own instance.
        return listOf(RnTwitterModule(reactApplicationContext))
    }

    @Nonnull
    override fun createViewManagers(@Nonnull reactApplicationContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf()
    }
}

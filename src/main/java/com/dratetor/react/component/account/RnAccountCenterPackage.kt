/*
 * Supplies the account center bridge to React Native: each call to createNativeModules builds a
 * new RnAccountCenterModule on the given context, and the package registers no view managers.
 */
package com.dratetor.react.component.account

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RnAccountCenterPackage : ReactPackage {

    override fun createNativeModules(reactApplicationContext: ReactApplicationContext): List<NativeModule> {
        return listOf(RnAccountCenterModule(reactApplicationContext))
    }

    override fun createViewManagers(reactApplicationContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf()
    }
}

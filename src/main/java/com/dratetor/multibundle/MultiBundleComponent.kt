/*
 * Loads an extra JavaScript bundle into a running React Native host by fetching its bridge
 * instance and handing the path to ScriptLoadUtil with isSync set to false.
 */
package com.dratetor.multibundle

import com.facebook.react.ReactNativeHost
import com.dratetor.multibundle.protocol.MultiBundleProtocol
import com.dratetor.router.component.ExtendServiceComponent

class MultiBundleComponent : ExtendServiceComponent(), MultiBundleProtocol {

    override fun loadScript(reactNativeHost: ReactNativeHost, jsBundlePath: String) {
        val catalystInstance = ScriptLoadUtil.getCatalystInstance(reactNativeHost)
        ScriptLoadUtil.loadScriptFromFile(context, catalystInstance, jsBundlePath, false)
    }
}

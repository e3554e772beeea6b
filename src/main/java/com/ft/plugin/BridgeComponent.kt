package com.ft.plugin

import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

/**
 * The "bridge" component: sends native events to JavaScript through the React instance of the
 * React Native host.
 */
class BridgeComponent : ServiceComponent(), BridgeProtocol {

    override fun emitToJavaScript(name: String, body: MutableMap<String, Any>) {
        // If there is no React helper component or no instance manager yet, the event is dropped
        // without notice.
        val reactInstanceManager = ComponentHelper.getComponent<ReactHelperProtocol?>()?.reactInstanceManager ?: return
        RnHelper.emitEvent(reactInstanceManager, name, body)
    }
}

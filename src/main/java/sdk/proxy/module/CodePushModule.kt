/*
 * Exposes a React Native module named "CodePushModule" with two JavaScript-callable methods:
 * update hands a string to an injected ReactCodePushProtocol, and collect reads six string fields
 * from a JavaScript map and passes them to CodePushHelper.bundleDownloadCollect.
 */
package sdk.proxy.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import sdk.proxy.component.helper.CodePushHelper

class CodePushModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Expected to be set by inject(this) in init; if it is still null, update silently does
     * nothing because of the safe call.
     */
    private var codePushProtocol: ReactCodePushProtocol? = null

    init {
        inject(this)
    }

    override fun getName(): String {
        // JavaScript looks up this module by this exact name, so renaming it breaks callers.
        return "CodePushModule"
    }

    @ReactMethod
    fun update(updateData: String) {
        codePushProtocol?.update(updateData)
    }

    @ReactMethod
    fun collect(map: ReadableMap) {
        CodePushHelper.bundleDownloadCollect(
            ReactMapUtils.getMapStringValue(map, "s_event_type"),
            ReactMapUtils.getMapStringValue(map, "s_process_state"),
            ReactMapUtils.getMapStringValue(map, "s_errorcode"),
            ReactMapUtils.getMapStringValue(map, "s_patch_id"),
            ReactMapUtils.getMapStringValue(map, "s_url"),
            ReactMapUtils.getMapStringValue(map, "s_extra_param"))
    }
}

/*
 * Exposes two calls to JavaScript as the React Native module GFSDKPatchEmitter. One hands update
 * data to the code push component, and the other reports the patch version and starts the install
 * report check. Components are looked up in ComponentPool by the protocol's canonical name.
 */
package com.ft.sdk.patch

import com.alibaba.fastjson.JSONObject

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

class TSRNSdkPatchBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        // JavaScript finds the module under this name.
        return "GFSDKPatchEmitter"
    }

    /**
     * Forwards the raw string unparsed to update. Nothing happens if no ReactCodePushProtocol is
     * registered.
     */
    @ReactMethod
    fun startLoadFromJS(updateData: String) {
        (ComponentPool.instance.getComponent(ReactCodePushProtocol::class.java.canonicalName ?: "") as? ReactCodePushProtocol)?.update(updateData)
    }

    /**
     * Emits the version event only when patchVersionCode is non-null and non-empty. The install
     * report check then runs in either case, after the event.
     */
    @ReactMethod
    fun addPatchListenerrEntryFinshed() {
        (ComponentPool.instance.getComponent(ReactCodePushProtocol::class.java.canonicalName ?: "") as? ReactCodePushProtocol)?.patchVersionCode?.takeIf { it.isNotEmpty() }?.let { version ->
            val helperProtocol = ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
            // Sent as a JSON string, so version "12" gives {"patchVersion":"12"}.
            val params = JSONObject()
            params.put("patchVersion", version)
            RnHelper.emitEvent(helperProtocol?.reactInstanceManager as ReactInstanceManager, "kSDKPatchVersionEvent", params.toString())
        }
        (ComponentPool.instance.getComponent(TSRNSdkPatchComponent::class.java.canonicalName ?: "") as? TSRNSdkPatchComponent)?.checkReportInstall()

    }
}

/*
 * Loads JavaScript bundle files into a React Native bridge instance, either from the app's assets
 * or from the file system, and remembers each loaded path so a later request for the same path
 * does nothing.
 */
package com.dratetor.multibundle

import android.content.Context
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.CatalystInstance
import com.dratetor.router.internal.Debugger

object ScriptLoadUtil {
    private val sLoadedScript = mutableSetOf<String>()
    fun getCatalystInstance(host: ReactNativeHost): CatalystInstance? {
        // Yields null when the host has no instance manager or no current React context yet.
        return host.reactInstanceManager?.currentReactContext?.catalystInstance
    }

    fun loadScriptFromFile(context: Context, instance: CatalystInstance?, filePath: String, isSync: Boolean) {
        if (instance == null) {
            Debugger.error("CatalystInstance is null, maybe RN don't init")
            return
        }

        // 单文件不能重复读取
        if(sLoadedScript.contains(filePath)) {
            return
        }

        if (filePath.startsWith("assets://")) {
            instance.loadScriptFromAssets(context.assets, filePath, isSync)
        } else {
            instance.loadScriptFromFile(filePath, "file://$filePath", isSync)
        }

        // The path is recorded only after the load call returns, so a load that throws leaves the
        // path unrecorded.
        sLoadedScript.add(filePath)
    }
}

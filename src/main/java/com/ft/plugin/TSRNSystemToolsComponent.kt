/*
 * Supplies the system-tools React package and two native actions. doSimulator checks whether the
 * app runs on an emulator and reports the answer to Unity through gameProxyTool, as a success or
 * fail event named "doSimulator". doLaunchApp opens the "launchUrl" parameter with a VIEW intent
 * from the current activity.
 */
package com.ft.plugin

import android.content.Intent
import android.net.Uri
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import sdk.proxy.util.isSimulator

/**
 * 系统工具Component
 *
 */
class TSRNSystemToolsComponent : ExtendServiceComponent(),ReactBundleProtocol {
    override fun moduleName(): String {
        return "TSRNSystemToolsComponent"
    }

    /**
     * No bundle name is supplied.
     */
    override fun bundleName() = null
    /*-------------------------------------makeMethod--------------------------------------------*/
    fun doSimulator() {
        val result = isSimulator(context)
        // Without a game proxy tool, the emulator result is computed but never reported.
        gameProxyTool()?.let {
            if (result) {
                // A success event means an emulator was detected, and a fail event means it was
                // not. Both carry an empty payload.
                it.callUnity(it.createEventWithSuccess("doSimulator", "").toString())
            } else {
                it.callUnity(it.createEventWithFail("doSimulator", "").toString())
            }
        }

    }

    fun doLaunchApp(params: Params) {
        val url = params.getString("launchUrl")
        Debugger.debug("doLaunchApp,url$url")
        // Opens launchUrl with an implicit VIEW intent; nothing happens without an activity, and a
        // missing URL or one with no handling app is logged and ignored.
        try {
            val n = Intent("android.intent.action.VIEW", Uri.parse(url))
            activity?.startActivity(n)
        } catch (e: Exception) {
            Debugger.debug("doLaunchApp failed,$e")
        }
    }
    /*-------------------------------------makeModule--------------------------------------------*/
    override fun getReactPackage(): TSRNSystemToolsPackage {
        // Each call builds a new package.
        return TSRNSystemToolsPackage()
    }
}

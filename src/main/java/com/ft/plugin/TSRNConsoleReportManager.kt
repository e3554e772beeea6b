/*
 * Native module that JavaScript calls to begin console reporting. start picks "3D" when the
 * project's enterType is 1 and "2D" otherwise, and sends that as the engine-type event, which
 * canReport does not gate. Only then does it enable reporting on the registered
 * TSRNConsoleReportComponent. Nothing happens if that component is not registered.
 */
package com.ft.plugin

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ProxyPool

internal class TSRNConsoleReportManager(context: ReactApplicationContext)
    : ReactContextBaseJavaModule(context) {


    override fun getName(): String {
        return "TSRNConsoleReportManager"
    }

    @ReactMethod
    fun start() {
        val engineType = if (ProxyPool.getInstance().projectInfo.enterType == 1) "3D" else "2D"
        val componentReactBundle = ComponentHelper.getComponent(TSRNConsoleReportComponent::class.java)
        if (componentReactBundle is TSRNConsoleReportComponent) {
            componentReactBundle?.sendEventDataToRN(TSRNConsoleReportComponent.PROXY_ENGINE_TYPE, "", engineType)
            componentReactBundle?.startReport()
        }
    }

}

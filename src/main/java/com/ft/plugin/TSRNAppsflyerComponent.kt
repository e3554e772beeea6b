/*
 * Plugs the AppsFlyer React package into the router as an overseas ad service component, with a
 * new package for each getReactPackage call and no bundle name. afterInit copies ProxyPool's
 * pre-status flag into the SDK's debug logging.
 */
package com.ft.plugin

import com.appsflyer.AppsFlyerLib
import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class TSRNAppsflyerComponent : OverseasAdServiceComponent(), ReactBundleProtocol {
    override fun getReactPackage(): TSRNAppflyerPackage {
        return TSRNAppflyerPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "TSRNAppsflyerComponent"
    }

    /**
     * Shares the debug-log switch with the bridge's setPreStatus, so whichever runs later wins.
     */
    fun afterInit() {
        AppsFlyerLib.getInstance().setDebugLog(ProxyPool.instance.isPreStatus())
    }

    companion object {
        val PARAMETERS = arrayOf("will_tutorial_complete_android", "will_churn_android", "will_spend_android")
        val TAG = "TSRNAppsflyerComponent"
    }
}

/*
 * Registers under the name returned by moduleName with no bundle. It gives a new
 * TSRNSysSharePackage on each request so that its React Native modules can be registered.
 */
package com.ft.plugin

import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class TSRNSysShareComponent : OverseasAdServiceComponent(), ReactBundleProtocol{
    companion object {
        const val TAG = "TSRNSysShareComponent"
    }

    override fun moduleName(): String {
        return "TSRNAppsflyerComponent"
    }

    override fun bundleName(): String? {
        return null
    }

    override fun getReactPackage(): TSRNSysSharePackage {
        return TSRNSysSharePackage()
    }
}

/*
 * Exposes AppflyerPackage as the React package under the module name "AppflyerComponent". The
 * bundle name is null, so no bundle name is supplied.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnAppflyerComponent: ExtendServiceComponent(), ReactBundleProtocol {
    override fun moduleName(): String = "AppflyerComponent"

    override fun bundleName(): String? = null

    override fun getReactPackage(): Any? {
        return AppflyerPackage()
    }
}

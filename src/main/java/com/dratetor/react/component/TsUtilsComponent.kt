/*
 * Registers the utilities React package as a service component named "TsUtilsComponent" and
 * returns null for its bundle name.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class TsUtilsComponent : ServiceComponent(), ReactBundleProtocol {
    override fun getReactPackage(): TsUtilsPackage = TsUtilsPackage()

    override fun bundleName(): String? = null

    override fun moduleName(): String = "TsUtilsComponent"
}

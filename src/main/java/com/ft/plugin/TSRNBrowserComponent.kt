/*
 * Registers TSRNBrowserPackage with the router as a plain service component. It has no bundle
 * name, and each getReactPackage call builds a new package.
 */
package com.ft.plugin

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class TSRNBrowserComponent : ServiceComponent(), ReactBundleProtocol {
    override fun getReactPackage(): TSRNBrowserPackage {
        return TSRNBrowserPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "TSRNBrowserComponent"
    }
}

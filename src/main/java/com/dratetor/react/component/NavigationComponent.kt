/*
 * Registers navigation as a router service component that supplies a React package, reports the
 * module name "NavigationComponent" and supplies no bundle name.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class NavigationComponent : ServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): NavigationPackage {
        return NavigationPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "NavigationComponent"
    }
}

/*
 * Exposes ForceUpdateReactPackageManager as the React package, and uses "pluginForceUpdate" as
 * both the bundle name and the module name.
 */
package com.dratetor.react.component

import com.dratetor.react.module.ForceUpdateReactPackageManager
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnForceUpdateComponent: ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): Any {
        return ForceUpdateReactPackageManager()
    }

    override fun bundleName(): String = "pluginForceUpdate"

    override fun moduleName(): String = "pluginForceUpdate"

}

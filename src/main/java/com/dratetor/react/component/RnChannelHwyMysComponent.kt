/*
 * Exposes RnChannelHwyMysPackage as a React package, and uses "channelHwyMys" as both the bundle
 * name and the module name.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnChannelHwyMysComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun bundleName(): String? = "channelHwyMys"

    override fun moduleName(): String? = "channelHwyMys"

    override fun getReactPackage(): Any? {
        return RnChannelHwyMysPackage()
    }
}

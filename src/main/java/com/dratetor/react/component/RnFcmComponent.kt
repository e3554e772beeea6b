/*
 * Exposes FcmPackage as the React package under the module name "FcmComponent", with a null bundle
 * name.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnFcmComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun getReactPackage(): Any {
        return FcmPackage()
    }

    override fun moduleName(): String {
        return "FcmComponent"
    }

    override fun bundleName(): String? {
        return null
    }
}

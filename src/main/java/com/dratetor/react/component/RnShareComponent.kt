/*
 * Registers SharePackage with React Native under the module name "ShareComponent", with no bundle
 * name. It also declares ShareProtocol but adds no members for it here.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.ShareProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnShareComponent : ExtendServiceComponent(), ReactBundleProtocol, ShareProtocol {
    override fun getReactPackage(): Any {
        return SharePackage()
    }

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "ShareComponent"
    }

}

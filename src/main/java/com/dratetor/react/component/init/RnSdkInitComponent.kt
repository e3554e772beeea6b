/*
 * Registers the SDK init feature with the router as a React bundle provider named "sdkInit", with
 * no bundle name and RnSdkInitPackage as its package.
 */
package com.dratetor.react.component.init

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnSdkInitComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun moduleName(): String {
        return "sdkInit"
    }

    override fun bundleName(): String? {
        return null
    }

    override fun getReactPackage(): Any? {
        return RnSdkInitPackage()
    }
}

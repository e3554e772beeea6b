/*
 * Plugs the account center into the router's component system as a React bundle provider,
 * reporting the module name "accountCenter", no bundle name, and RnAccountCenterPackage as its
 * package.
 */
package com.dratetor.react.component.account

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class RnAccountCenterComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun moduleName(): String {
        return "accountCenter"
    }

    override fun bundleName(): String? {
        return null
    }

    override fun getReactPackage(): Any? {
        return RnAccountCenterPackage()
    }

    /**
     * Adds nothing beyond the parent's initialization.
     */
    override fun initApplication(params: Params) {
        super.initApplication(params)
    }
}

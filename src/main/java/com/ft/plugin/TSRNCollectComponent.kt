/*
 * Plugs the collect bridge into the host router as a service component. It hands out a new
 * TSRNCollectPackage as its React package, and at application start it calls Utils.getUniqueId
 * after the superclass init.
 */
package com.ft.plugin

import com.zaltador.collect.utils.Utils
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class TSRNCollectComponent : ExtendServiceComponent(), ReactBundleProtocol {

    companion object{
        const val TAG = "TSRNCollectComponent"
    }

    override fun moduleName(): String {
        return TAG
    }

    override fun getReactPackage(): TSRNCollectPackage? {
        return TSRNCollectPackage()
    }

    override fun initApplication(params: Params) {
        super.initApplication(params)
        // Called only after super.initApplication, and its return value is ignored.
        Utils.getUniqueId(context)
    }

    override fun bundleName(): String? {
        return null
    }

}

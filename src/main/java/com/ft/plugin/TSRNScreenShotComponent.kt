/*
 * Registers under its TAG name with no bundle, and gives a new TSRNScreenShotPackage on each
 * request so that its React Native modules can be registered.
 */
package com.ft.plugin

import com.dratetor.router.component.OverseasAdServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class TSRNScreenShotComponent :  OverseasAdServiceComponent(), ReactBundleProtocol {
    companion object {
        const val TAG = "TSRNScreenShotComponent"
    }

    override fun moduleName(): String {
        return TAG
    }

    override fun bundleName(): String? {
        return null
    }

    override fun getReactPackage(): TSRNScreenShotPackage {
        return TSRNScreenShotPackage()
    }
}

/*
 * Describes a React Native bundle for ReactBundleProtocol, using "dratetorRoundtable" as both
 * bundle and module name and supplying no React package.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnRoundTableComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): Any? {
        return null
    }

    override fun bundleName(): String {
        return "dratetorRoundtable"
    }


    override fun moduleName(): String {
        return "dratetorRoundtable"
    }
}

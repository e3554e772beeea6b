/*
 * Exposes a fixed bundle name and module name pair through the React bundle protocol, as an
 * extended service component.
 */
package sdk.proxy.component.model

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class BundleComponent(private val bundleName: String, private val moduleName: String) : ExtendServiceComponent(), ReactBundleProtocol {
    /**
     * Returns null, so this component gives names but no React package.
     */
    override fun getReactPackage(): Any? = null

    override fun bundleName(): String {
        return bundleName
    }

    override fun moduleName(): String {
        return moduleName
    }

}

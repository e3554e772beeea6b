/*
 * Registers a React Native bundle whose bundle name and module name are the same fixed string, and
 * returns a new RnYcPackage on each package request.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * Yc reactnative 模块
 */
class RnYcComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): Any {
        return RnYcPackage()
    }

    override fun bundleName(): String {
        return "dratetorYcProxy"
    }

    override fun moduleName(): String {
        return "dratetorYcProxy"
    }

}

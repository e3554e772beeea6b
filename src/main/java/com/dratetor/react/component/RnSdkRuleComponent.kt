/*
 * Supplies RnSdkRulePackage to React Native. Unlike the sibling components that return null, it
 * names both its bundle and its module "sdkRule".
 */
package com.dratetor.react.component

import com.dratetor.react.module.RnSdkRulePackage
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * Description: RnSdkRuleComponent
 */
class RnSdkRuleComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): Any {
        return RnSdkRulePackage()
    }

    override fun bundleName(): String = "sdkRule"
    override fun moduleName(): String = "sdkRule"
}

/*
 * Registers the customer-service package with the React Native host, loaded from the main bundle
 * under the module name "SmartServiceComponent"; each getReactPackage call returns a new package.
 */
package com.ft.plugin

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * 类描述：智能客服RN组件
 */
internal class TSRNCustomerComponent : ServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): TSRNCustomerPackage {
        return TSRNCustomerPackage()
    }

    override fun bundleName(): String? {
        return null  //bundleName(null),为空表示在主bundle中
    }

    override fun moduleName(): String {
        return "SmartServiceComponent"
    }

}

/*
 * Gives React Native the GooglepayPackage as "GooglepayComponent". At application start, it copies
 * a currency code from this component's router configuration into AppInfoData, where other code
 * can read it.
 */
package com.dratetor.react.component

import com.jalvivel.foundation.bean.AppInfoData
import com.obbedex.component.billing.sdk.GooglePaySdk
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class RnGooglepayComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun getReactPackage(): Any {
        return GooglepayPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "GooglepayComponent"
    }

    override fun initApplication(params: Params) {
        // Reads the "p1" entry from the COMPONENT_PARAMS of the component registered under the
        // title "android_googlepay". The cast to Params expects both that component and its params
        // to be present.
        val info = ComponentHelper.getComponentByTitle("android_googlepay")
        val params = info?.getParam(Common.COMPONENT_PARAMS) as Params
        val currencyCode = params.getString("p1")
        Debugger.info("$currencyCode = oneStore Currency")
        AppInfoData.currencyCode = currencyCode
    }

    override fun onDestroy() {
        GooglePaySdk.getInstance().onDestroy()
    }
}

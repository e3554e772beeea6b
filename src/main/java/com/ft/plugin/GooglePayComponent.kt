/*
 * Registers GooglePayPackage with React Native. At application init it copies the configured
 * currency code into the process-wide AppInfoData.
 */
package com.ft.plugin

import com.jalvivel.foundation.bean.AppInfoData
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class GooglePayComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun bundleName(): String? {
        return null
    }

    override fun moduleName(): String {
        return "GooglePayComponent"
    }

    override fun getReactPackage(): Any? {
        return GooglePayPackage()
    }

    override fun initApplication(params: Params) {
        // Reads "currency", passing "p1" to getString as the default. The result is logged and
        // then stored in AppInfoData.currencyCode, where any code in the process can read it.
        val currencyCode = params.getString("currency", "p1")

        Debugger.info("GooglePay|Currency = $currencyCode")

        AppInfoData.currencyCode = currencyCode

    }

    override fun onDestroy() {
    }

    override fun init(params: Params) {
    }

    override fun enterGame(params: Params) {
    }

    fun eventGetItems(params: Params) {
    }

    fun getAllShopItemsParams(params: Params) {
    }

    override fun hwyPay(info: ZhifuInfo) {
    }
}

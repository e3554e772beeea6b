/*
 * Receives AppsFlyer attribution and conversion callbacks and only logs each payload or error
 * under AppsFlyerComponent's TAG. No data is stored or forwarded.
 */
package sdk.proxy.component

import com.appsflyer.AppsFlyerConversionListener
import com.dratetor.router.internal.Debugger

class CompAppsFlyerConversionListener: AppsFlyerConversionListener {
    override fun onAppOpenAttribution(map: MutableMap<String, String>?) {
        Debugger.info("onAppOpenAttribution's map: $map", AppsFlyerComponent.TAG)
    }

    override fun onConversionDataSuccess(map: MutableMap<String, Any>?) {
        // The log texts use onInstallConversionDataLoaded and onInstallConversionFailure, so
        // search logs for those names.
        Debugger.info("onInstallConversionDataLoaded's map: $map", AppsFlyerComponent.TAG)
    }

    override fun onConversionDataFail(errorString: String?) {
        Debugger.info("onInstallConversionFailure : $errorString", AppsFlyerComponent.TAG)

    }

    override fun onAttributionFailure(errorString: String?) {
        Debugger.info("onAttributionFailure : $errorString", AppsFlyerComponent.TAG)
    }
}

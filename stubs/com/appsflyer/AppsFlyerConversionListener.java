// Stand-in for com.appsflyer.AppsFlyerConversionListener (the AppsFlyer SDK, an AAR that Maven cannot put on a
// class path): the attribution callbacks an app hands to AppsFlyerLib.init.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}

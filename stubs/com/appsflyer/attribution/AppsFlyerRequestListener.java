// Stand-in for com.appsflyer.attribution.AppsFlyerRequestListener (the AppsFlyer SDK, an AAR): the
// answer to one request sent to AppsFlyer.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}

// Stand-in for com.appsflyer.attribution.AppsFlyerRequestListener (the AppsFlyer SDK): the answer to a start or
// an event sent to AppsFlyer.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}

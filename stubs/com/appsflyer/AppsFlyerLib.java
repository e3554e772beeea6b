// Stand-in for com.appsflyer.AppsFlyerLib (the AppsFlyer SDK, an AAR): AppsFlyer's servers can't be
// reached here. start and logEvent answer through the listener, refused while no dev key is set.
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final String uid = UUID.randomUUID().toString();
    private String devKey;
    private boolean debugLog;
    private String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        answer(listener, devKey);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        answer(listener, devKey);
    }

    private void answer(AppsFlyerRequestListener listener, String key) {
        if (key == null || key.isEmpty()) {
            listener.onError(41, "No dev key");
        } else {
            listener.onSuccess();
        }
    }
}

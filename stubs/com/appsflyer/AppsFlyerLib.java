// Stand-in for com.appsflyer.AppsFlyerLib (the AppsFlyer attribution SDK, an AAR that Maven cannot put on a class
// path; its service can't be reached here): sends nothing, keeps the dev key, the uninstall token and every logged
// event in static lists that a test can read, and answers each request listener with success.
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    /** One logged event: its name and values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values == null ? new LinkedHashMap<>() : new LinkedHashMap<>(values);
        }
    }

    public static final List<Event> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> uninstallTokens = Collections.synchronizedList(new ArrayList<>());

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public String getDevKey() {
        return devKey;
    }

    /**
     * Ignored, unlike the AppsFlyer SDK, which turns on its debug logging.
     */
    public void setDebugLog(boolean debugLog) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    /**
     * Does nothing here; the AppsFlyer SDK starts and reports the launch.
     */
    public void start(Context context) {
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (devKey != null && !devKey.isEmpty()) {
            this.devKey = devKey;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** The id AppsFlyer gives this install; the stand-in makes it from the package name. */
    public String getAppsFlyerUID(Context context) {
        return "af-" + Integer.toHexString(context.getPackageName().hashCode() & 0x7fffffff);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        loggedEvents.add(new Event(eventName, eventValues));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        logEvent(context, eventName, eventValues);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallTokens.add(token);
    }
}

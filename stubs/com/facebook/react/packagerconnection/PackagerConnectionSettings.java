// Stand-in for com.facebook.react.packagerconnection.PackagerConnectionSettings (React Native's
// settings of the development server): the host is kept where React Native keeps it, under
// "debug_http_host" in the app's default preferences.
package com.facebook.react.packagerconnection;

import android.content.Context;
import android.preference.PreferenceManager;

public class PackagerConnectionSettings {
    private final Context mAppContext;

    public PackagerConnectionSettings(Context applicationContext) {
        mAppContext = applicationContext;
    }

    public void setDebugServerHost(String host) {
        PreferenceManager.getDefaultSharedPreferences(mAppContext).edit().putString("debug_http_host", host).apply();
    }
}

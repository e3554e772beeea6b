// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (an AAR): keeps what it
// is given and reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static String sAppId = null;
    private static final Map<String, String> sUserData = new HashMap<String, String>();

    public static class UserStrategy {
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        sAppId = appId;
    }

    public static void putUserData(Context context, String key, String value) {
        sUserData.put(key, value);
    }
}

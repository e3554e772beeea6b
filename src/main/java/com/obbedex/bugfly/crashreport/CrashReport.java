package com.obbedex.bugfly.crashreport;

import android.content.Context;

import com.obbedex.bugfly.Boost;

/**
 * The call that the SDK looks up by name (UniversalComponent) to hand its own values to the crash
 * reporter: they are kept as user data and sent with every report.
 */
public class CrashReport {

    /**
     * context is unused. The value is only stored, and the reporter is not launched.
     */
    public static void putUserData(Context context, String key, String value) {
        Boost.userPut(key, value);
    }

}

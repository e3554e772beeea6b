package com.obbedex.ft_logger;

import android.util.Log;

/**
 * The SDK's log: Android's Log under a tag prefix; debug and info lines are written only in debug
 * mode.
 */
public class LogProxy {
    private static String prefixName = "";
    /**
     * On by default: debug and info lines are dropped only after setDebugMode(false), while errors
     * are always written.
     */
    private static boolean debugMode = true;

    public static void setPrefixName(String name) {
        prefixName = name == null ? "" : name;
    }

    public static void setDebugMode(boolean isDebugMode) {
        debugMode = isDebugMode;
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            // Prefix "A" and tag "B" give the tag "A|B". A null message is written as "null".
            Log.d(prefixName + "|" + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(prefixName + "|" + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(prefixName + "|" + tag, String.valueOf(msg));
    }
}

package com.obbedex.bugfly.log;

import android.util.Log;

import com.obbedex.bugfly.entity.Principle;

/**
 * Logcat output of the crash reporter. Warnings always go out (tag BUG-FLY); debug and inner
 * messages (tag BUG-FLY-DBG) only while the principle turns logcat or debugging on. Arguments are
 * formatted into the message only when there are some.
 */
public class Logger {

    private static final String TAG = "BUG-FLY";

    private static final String TAG_DEBUG = "BUG-FLY-DBG";

    private static final Logger sGlobalLogger = new Logger();

    /**
     * Volatile, since setup and the log calls can run on different threads.
     */
    private volatile boolean mEnabled;

    public static Logger global() {
        return sGlobalLogger;
    }

    public void setup(Principle principle) {
        // Until setup runs, only warnings reach logcat.
        mEnabled = principle.LogcatEnabled || principle.Debugging;
    }

    private static String format(String format, Object... args) {
        // Without arguments the text goes out as is, so a "%" in a plain message cannot make
        // String.format throw.
        return (args == null || args.length == 0) ? format : String.format(format, args);
    }

    public static void inner(Throwable e) {
        if (sGlobalLogger.mEnabled) {
            Log.d(TAG_DEBUG, Log.getStackTraceString(e));
        }
    }

    public static void inner(String format, Object... args) {
        if (sGlobalLogger.mEnabled) {
            Log.d(TAG_DEBUG, format(format, args));
        }
    }

    /**
     * The class's simple name prefixes the message, e.g. "[Boost] ...". A null cls throws
     * NullPointerException when enabled.
     */
    public static void inner(Class<?> cls, String format, Object... args) {
        if (sGlobalLogger.mEnabled) {
            Log.d(TAG_DEBUG, "[" + cls.getSimpleName() + "] " + format(format, args));
        }
    }

    public static void d(String message) {
        if (sGlobalLogger.mEnabled) {
            Log.d(TAG, message);
        }
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void w(Throwable e) {
        Log.w(TAG, Log.getStackTraceString(e));
    }

}

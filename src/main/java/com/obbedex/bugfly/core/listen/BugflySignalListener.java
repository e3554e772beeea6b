package com.obbedex.bugfly.core.listen;

import com.obbedex.bugfly.entity.Context;

import java.io.File;

/**
 * Java side of the native crash handler: the switches set from the principle and the folder where
 * native crash dumps are written (one folder per crash, read by NativeCrashProxy). The native
 * signal handler itself is not part of this tree, so version() reports none.
 */
public class BugflySignalListener {

    /**
     * Volatile, so switches set on one thread are seen by others.
     */
    private static volatile boolean sEnabled;

    private static volatile boolean sLogcatEnabled;

    public static void enable(boolean enable) {
        sEnabled = enable;
    }

    public static void enableLogcat(boolean enable) {
        sLogcatEnabled = enable;
    }

    /**
     * The folder "bugfly_native" under the app's files; null while there is no application context.
     */
    public static String getDumpFilesPath() {
        // Context.global() is the reporter's own context, and the Android one comes from it.
        android.content.Context context = Context.global().getApplicationContext();
        if (context == null) {
            return null;
        }
        // The path is only built here; the folder itself is not created.
        return new File(context.getFilesDir(), "bugfly_native").getAbsolutePath();
    }

    public static String version() {
        return "";
    }

}

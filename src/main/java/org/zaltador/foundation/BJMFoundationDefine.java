package org.zaltador.foundation;

import android.util.Log;

/**
 * The engine's log helpers: every message goes to logcat under the "BJMEngine" tag.
 */
public class BJMFoundationDefine {
    /**
     * Every engine message shares this tag, so filtering logcat by it shows them all.
     */
    public static final String TAG = "BJMEngine";

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogI(String msg) {
        Log.i(TAG, msg);
    }
}

// Stand-in for com.facebook.soloader.SoLoader (the native library loader of React Native): init
// marks the loader ready and loadLibrary checks that it is, as the real one does before it loads a
// library; no native library is loaded, since the runtime that needs them is a stand-in too.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static volatile boolean sInitialized;

    public static void init(Context context, boolean nativeExopackage) {
        sInitialized = true;
    }

    public static boolean loadLibrary(String shortName) {
        if (!sInitialized) {
            throw new IllegalStateException("SoLoader.init() not yet called");
        }
        return true;
    }
}

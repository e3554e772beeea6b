package com.jalvivel.framework;

import android.content.Context;

import java.io.File;

/**
 * Where the picker keeps the pictures it writes.
 */
class Util {
    private Util() {
    }

    /**
     * The app's external cache folder (its internal cache when there is no external storage), under
     * "image-picker"; made when missing.
     */
    static String getSavedImagePath(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "image-picker");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

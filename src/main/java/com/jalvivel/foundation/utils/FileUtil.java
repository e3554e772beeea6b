package com.jalvivel.foundation.utils;

import android.os.Environment;

import java.io.File;

/**
 * Files of the SDK on the external storage.
 */
public class FileUtil {
    /**
     * The external storage's root, with a trailing slash.
     */
    public static final String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * Deletes the folder (or file) and everything in it.
     */
    public static void deleteUselessRes(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists()) {
            file.delete();
        }
    }
}

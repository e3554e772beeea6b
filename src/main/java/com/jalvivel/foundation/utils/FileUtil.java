package com.jalvivel.foundation.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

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

    /**
     * Children go first because File.delete fails on a folder that isn't empty. listFiles is null
     * for a plain file or a missing path. Failed deletes are ignored.
     */
    public static void delete(File file) {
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

    /**
     * The bytes of the file at that path.
     */
    public static byte[] getFileContent(String path) throws IOException {
        // java.nio.file is only on Android API 26 and later.
        return Files.readAllBytes(new File(path).toPath());
    }

    /**
     * Writes the text (UTF-8) to the file at that path, replacing what it held.
     */
    public static void saveFile(String path, String content) throws IOException {
        // The parent folder must already exist. FileOutputStream empties an existing file before
        // writing.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes("UTF-8"));
        }
    }
}

package com.gf.sdk.client.utils.exception;

import android.util.Log;

/**
 * Takes the exceptions the browser and USdk catch and do not pass on, and writes each one with its
 * stack trace to the log.
 */
public class UploadLogger {
    private static final String TAG = "HWYBrowser_UploadLogger";

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily without any locking.
     */
    private static class UploadLoggerHolder {
        private static final UploadLogger INSTANCE = new UploadLogger();
    }

    private UploadLogger() {
    }

    public static UploadLogger getInstance() {
        return UploadLoggerHolder.INSTANCE;
    }

    public void upload(Throwable throwable) {
        Log.e(TAG, "upload: " + throwable.getMessage(), throwable);
    }
}

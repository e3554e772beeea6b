package com.jalvivel.foundation.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows the SDK's messages as toasts; an empty message shows nothing.
 */
public class ToastUtil {

    public static void showMessage(Context context, String message) {
        showMessage(context, message, false);
    }

    /**
     * isLong keeps the toast up for the long duration.
     */
    public static void showMessage(Context context, String message, boolean isLong) {
        // Only null or "" is skipped; a message of spaces is still shown.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, usually the main thread.
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

package org.zaltador.foundation;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the UI thread that PublishActivity builds in onCreate and publishes as sHandler once
 * the native library is loaded, so engine work can be posted to the UI thread.
 */
public class BJMFoundationHandler extends Handler {
    /**
     * Stays null until PublishActivity publishes it, so posting earlier throws
     * NullPointerException.
     */
    public static BJMFoundationHandler sHandler = null;

    public BJMFoundationHandler() {
        // Bound to the main looper, so its messages run on the UI thread whatever thread builds
        // it.
        super(Looper.getMainLooper());
    }
}

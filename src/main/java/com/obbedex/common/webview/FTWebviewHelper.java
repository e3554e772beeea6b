package com.obbedex.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an address for the SDK: in the browser that the system picks.
 */
public final class FTWebviewHelper {
    private FTWebviewHelper() {
    }

    /**
     * Throws ActivityNotFoundException when no installed app handles the address.
     */
    public static void openWebview(Activity activity, String url, int orientation, String themeColor) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The policy page's form: the back key and the bar belong to the browser that opens the address.
     */
    public static void openWebview(Activity activity, String url, int orientation, String themeColor,
                                   boolean canBackKey, boolean showBar) {
        openWebview(activity, url, orientation, themeColor);
    }

    /**
     * The React Native browser's form: the browser that opens the address takes the back key, and
     * the callback runs once the address has been handed to it.
     */
    public static void openWebview(Activity activity, String url, int orientation, String themeColor,
                                   boolean canBackKey, Runnable callback) {
        openWebview(activity, url, orientation, themeColor);
        // Runs as soon as startActivity returns, not when the browser closes; a null callback
        // throws here after the browser has already been asked to open.
        callback.run();
    }
}

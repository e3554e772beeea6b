package com.obbedex.ft_sdk_tw.com.qihoo.replugin.utils;

import android.content.Context;
import android.webkit.WebView;

import com.obbedex.ft_logger.LogProxy;

/**
 * Makes sure the system WebView's resources are loaded before the SDK's web pages are shown: the
 * first call creates a WebView once, which adds the WebView package's resources to the app.
 */
public class WebViewResourceHelper {
    private static boolean added;

    public static synchronized boolean addChromeResourceIfNeeded(Context context) {
        // A null context returns the current state without trying. A failed try leaves added
        // false, so the next call tries again.
        if (added || context == null) {
            return added;
        }
        try {
            new WebView(context).destroy();
            added = true;
        } catch (Throwable e) {
            LogProxy.e("WebViewResourceHelper", String.valueOf(e.getMessage()));
        }
        return added;
    }
}

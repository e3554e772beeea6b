/*
 * Holds a debug flag and log tag, plus a helper that switches WebView remote debugging on or off
 * by reflection, skipping releases below KitKat.
 */
package sdk.proxy.component.plugin;

import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class Env {
    public static final boolean DEBUG = true;
    public static final String TAG = "webview_demo";

    private static void setWebContentsDebuggingEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        try {
            // Invoked reflectively so the class still loads against older SDKs
            Method method = WebView.class.getMethod("setWebContentsDebuggingEnabled", new Class[]{Boolean.TYPE});
            // The target is static, so the receiver passed is null.
            method.invoke((Object) null, new Object[]{Boolean.valueOf(enabled)});
        } catch (Exception e) {
            // Any reflection failure is printed and swallowed, so callers get no signal.
            e.printStackTrace();
        }

    }

}

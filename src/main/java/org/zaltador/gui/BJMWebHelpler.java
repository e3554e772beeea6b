package org.zaltador.gui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.zaltador.foundation.BJMFoundationDefine;

/**
 * In-game web page over the engine's frame layout. The engine opens a URL and may close the page;
 * the back key goes back in the page's history and closes it at the first page. The page's file
 * chooser is answered through onActivityResult, and the close goes back to the engine through
 * nativeWebViewClosed with the last URL shown.
 */
public class BJMWebHelpler implements PreferenceManager.OnActivityResultListener {
    private static final int REQUEST_CODE_FILE_CHOOSER = 0x4257;

    private static WeakReference<Activity> sActivity;
    private static WeakReference<FrameLayout> sParent;
    private static Handler sHandler;
    /**
     * Only one page at a time. A second open reuses it and loads the new URL.
     */
    private static WebView sWebView = null;
    /**
     * The pending chooser answer; cleared once answered so it is never answered twice.
     */
    private static ValueCallback<Uri[]> sFilePathCallback = null;

    private static native void nativeWebViewClosed(String url);

    public BJMWebHelpler(Activity activity, FrameLayout parent) {
        sActivity = new WeakReference<Activity>(activity);
        sParent = new WeakReference<FrameLayout>(parent);
        // The engine's calls are posted here, so the web view is only touched on the UI thread.
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void InvokeOpenWebView(final String url) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                openWebView(url);
            }
        });
    }

    public static void InvokeCloseWebView() {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                closeWebView();
            }
        });
    }

    private static void openWebView(String url) {
        BJMFoundationDefine.LogD("openWebView " + url);
        // Built on the first open only; later opens reuse the same view and listeners.
        if (sWebView == null) {
            sWebView = new WebView(sActivity.get());
            sWebView.getSettings().setJavaScriptEnabled(true);
            sWebView.getSettings().setDomStorageEnabled(true);
            sWebView.setWebViewClient(new WebViewClient());
            sWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // Returning true takes over the chooser, and this callback must then be
                    // answered. parseResult gives null on cancel.
                    sFilePathCallback = filePathCallback;
                    sActivity.get().startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
                    return true;
                }
            });
            sWebView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    // Acts on key up only but consumes both down and up, so the back key never
                    // passes through while the page has focus.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (sWebView.canGoBack()) {
                            sWebView.goBack();
                        } else {
                            closeWebView();
                        }
                    }
                    return true;
                }
            });
            sParent.get().addView(sWebView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        sWebView.loadUrl(url);
        // The key listener only gets the back key while the web view has focus.
        sWebView.requestFocus();
    }

    private static void closeWebView() {
        if (sWebView == null) {
            return;
        }
        // getUrl is null before any page loads, and the engine then gets an empty string. Read
        // before destroy.
        final String url = sWebView.getUrl() == null ? "" : sWebView.getUrl();
        sParent.get().removeView(sWebView);
        sWebView.destroy();
        // Null again, so the next open builds a fresh view and a second close does nothing.
        sWebView = null;
        ((Cocos2dxActivity) sActivity.get()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The close reaches native on the GL thread.
                nativeWebViewClosed(url);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other codes return false so the activity can offer them to other listeners.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return false;
        }
        if (sFilePathCallback != null) {
            sFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            sFilePathCallback = null;
        }
        return true;
    }
}

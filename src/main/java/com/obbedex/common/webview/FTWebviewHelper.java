package com.obbedex.common.webview;

import android.app.Activity;

import com.gf.sdk.client.browser.HWYBrowser;

/**
 * Opens a url in the SDK's in-game browser (HWYBrowser), for the game's doOpenBrowser and the
 * links of the policy page: orientation 0 is landscape and any other value portrait, and the theme
 * colour ("#RRGGBB") colours the browser's bars.
 */
public class FTWebviewHelper {

    public static void openWebview(Activity activity, String url, int orientation, String themeColor) {
        HWYBrowser.getInstance().openUrl(activity, url, null, null, themeColor, themeColor, null, null,
                orientation == 0 ? HWYBrowser.LANDSCAPE : HWYBrowser.VERTICAL, null);
    }

    /**
     * The back key and the bar are the browser's own: the back key walks back through the page and
     * then closes it, and the bar is shown, so both flags open the same browser.
     */
    public static void openWebview(Activity activity, String url, int orientation, String themeColor,
                                   boolean canBackKey, boolean showBar) {
        openWebview(activity, url, orientation, themeColor);
    }
}

// Stand-in for com.obbedex.common.webview.FTWebviewHelper (the FT web view library, an AAR that is not on
// Maven Central): the member the SDK calls, opening the address in the browser that the system picks
// instead of the library's own web view screen.
package com.obbedex.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class FTWebviewHelper {
    private FTWebviewHelper() {
    }

    public static void openWebview(Activity activity, String url, int orientation, String themeColor) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

// Stand-in for com.obbedex.component.scanner.app.ScannerTool (the FT QR scanner library, an AAR that is not
// on Maven Central): the library opens its camera scanning screen; that screen is not here, so the scan
// ends at once as cancelled.
package com.obbedex.component.scanner.app;

import android.content.Context;

public final class ScannerTool {
    private ScannerTool() {
    }

    public static void openScanner(Context context, OnScannerResultListener listener, String language, boolean isShowImage) {
        listener.onScannerFailure(true, "no camera scanner in this build");
    }
}

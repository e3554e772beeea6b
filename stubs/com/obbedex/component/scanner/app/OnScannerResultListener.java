// Stand-in for com.obbedex.component.scanner.app.OnScannerResultListener (the FT QR scanner library, an AAR
// that is not on Maven Central): the answer of one scan, as the SDK implements it.
package com.obbedex.component.scanner.app;

public interface OnScannerResultListener {
    void onScannerFailure(boolean isCancel, String msg);

    void onScannerResult(String result);
}

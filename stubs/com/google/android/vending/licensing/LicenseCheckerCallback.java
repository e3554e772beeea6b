// Stand-in for the Play licensing library's LicenseCheckerCallback (Google Play's licensing library,
// not on Maven Central): the outcome of a licence check.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}

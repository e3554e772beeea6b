// Stand-in for the Play licensing library's LicenseChecker (Google Play's licensing library, not on
// Maven Central): the app's Base64 RSA public key is decoded as the library does (a bad key throws
// IllegalArgumentException), and the check is answered by a stand-in of Play's licence server, which
// always refuses (NOT_LICENSED): no purchase can be shown here.
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class LicenseChecker {
    private final Policy mPolicy;
    private final PublicKey mPublicKey;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        mPolicy = policy;
        mPublicKey = generatePublicKey(encodedPublicKey);
    }

    private static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not decode public key", e);
        }
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        if (mPolicy.allowAccess()) {
            callback.allow(Policy.LICENSED);
            return;
        }
        // The callback runs on the caller's thread before checkAccess returns. The library answers
        // later, after binding Play's licensing service.
        int response = LicenceServer.checkLicense();
        mPolicy.processServerResponse(response);
        if (mPolicy.allowAccess()) {
            callback.allow(response);
        } else {
            callback.dontAllow(response);
        }
    }

    /** Play's licence server: it always answers NOT_LICENSED. */
    private static final class LicenceServer {
        static int checkLicense() {
            return Policy.NOT_LICENSED;
        }
    }
}

// Stand-in for the Play licensing library's APKExpansionPolicy (Google Play's licensing library, not on
// Maven Central): access is allowed only after the licence server answered LICENSED.
package com.google.android.vending.licensing;

import android.content.Context;

public class APKExpansionPolicy implements Policy {
    private int mLastResponse = RETRY;

    public APKExpansionPolicy(Context context) {
    }

    @Override
    public void processServerResponse(int response) {
        mLastResponse = response;
    }

    @Override
    public boolean allowAccess() {
        // Unlike the library's policy, no validity period or retry grace is kept.
        return mLastResponse == LICENSED;
    }
}

package com.jalvivel.foundation.bean;

/**
 * The account SDK's app data; here only the Google Play key that the OBB licence check falls back
 * to, which is empty until the account SDK provides it.
 */
public class AppInfoData {
    private static String googlePayKey = "";

    public static String getGooglePayKey() {
        return googlePayKey;
    }
}

package com.jalvivel.foundation.bean;

/**
 * The account SDK's app data, kept in static fields: the language that the SDK's own screens are
 * shown in, and the Google Play key that the OBB licence check falls back to, which is empty until
 * the account SDK provides it.
 */
public class AppInfoData {
    public static String language = "";

    private static String googlePayKey = "";

    public static String getGooglePayKey() {
        return googlePayKey;
    }
}

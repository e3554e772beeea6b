// TEMP, not share's file: the channel area writes the real AppInfoData. Only the members that the
// share code calls, so that share builds in this copy; drop it at merge.
package com.jalvivel.foundation.bean;

public class AppInfoData {
    private static String twitterConsumerKey = "";
    private static String twitterConsumerSecret = "";

    public static String getTwitterConsumerKey() {
        return twitterConsumerKey;
    }

    public static String getTwitterConsumerSecret() {
        return twitterConsumerSecret;
    }
}

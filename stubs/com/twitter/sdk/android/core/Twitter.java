// Stand-in for Twitter Kit (com.twitter.sdk.android, not served by Maven Central): the SDK's start.
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    /** The app's consumer key and secret given at initialize (the tweet composer signs with them). */
    public static TwitterAuthConfig getAuthConfig() {
        return config == null ? null : config.twitterAuthConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }
}

// Stand-in for Twitter Kit (com.twitter.sdk.android, not served by Maven Central): the SDK's log sink.
package com.twitter.sdk.android.core;

public interface Logger {
    void d(String tag, String text);
}

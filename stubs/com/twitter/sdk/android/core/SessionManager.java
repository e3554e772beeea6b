// Stand-in for Twitter Kit (com.twitter.sdk.android, not served by Maven Central): keeps the active session.
package com.twitter.sdk.android.core;

public interface SessionManager<T> {
    T getActiveSession();

    void clearActiveSession();
}

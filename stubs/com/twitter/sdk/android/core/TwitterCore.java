// Stand-in for Twitter Kit (com.twitter.sdk.android, not served by Maven Central): holds the session manager.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    private TwitterSession activeSession;

    /**
     * Sessions live only in memory here; the SDK keeps them in preferences across restarts.
     */
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>() {
        @Override
        public TwitterSession getActiveSession() {
            return activeSession;
        }

        @Override
        public void clearActiveSession() {
            activeSession = null;
        }
    };

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}

// Stand-in for the Facebook SDK (com.facebook, core): the debug switch and the logging behaviours
// that are turned on.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}

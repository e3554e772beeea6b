package com.obbedex.bugfly.core.listen;

/**
 * The switch for ANR reports, set from the principle. The ANR traces that AnrProxy receives
 * (GOT_ANR) come from the native side, which is not part of this tree.
 */
public class BugflyAnrListener {

    /**
     * Volatile, so a change is seen on other threads without locking.
     */
    private static volatile boolean sEnabled;

    public static void enable(boolean enable) {
        sEnabled = enable;
    }

}

/*
 * Each constant takes its routine number from a shared counter that starts at 1, so numbers follow
 * declaration order. SET_PRINCIPLE is 1 and LAUNCH is 15, and reordering the constants renumbers
 * them.
 */
package com.obbedex.bugfly.core;

import java.util.concurrent.atomic.AtomicInteger;

public enum Routine {

    SET_PRINCIPLE,

    USERINFOS_LOGGED_TODAY,

    DATABASE_CREATE,

    DATABASE_VERSION_CHANGE,

    DATABASE_OPEN,

    CRASH_OCCURRED,

    UPLOAD_ERROR,

    GOT_ANR,

    DUMP_ANR,

    CHECK_STALE_CRASH,

    USER_LOG,

    UPLOAD_USER_INFO,

    CUSTOM_EXCEPTION,

    SERVER_PRINCIPLE,

    LAUNCH;

    public static class Counter {

        public static final AtomicInteger sIndexer = new AtomicInteger(1);

    }

    public final int no = Counter.sIndexer.getAndIncrement();

}

/*
 * Creates threads named "prefix-n" in one thread group, daemon by default; the no-argument
 * constructor gives each factory its own prefix from a class-wide counter.
 */
package com.gf.sdk.client.utils.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by all instances: the first factory built with no arguments is "thread1", the next
     * "thread2".
     */
    private static final AtomicInteger threadNumber = new AtomicInteger(1);
    private final AtomicInteger mThreadNum = new AtomicInteger(1);
    private final String namePrefix;
    private final boolean isDaemon;
    private final ThreadGroup threadGroup;

    public NamedThreadFactory(String name, boolean isDaemon) {
        this.namePrefix = (name == null || name.equals("")) ? "thread" : name;
        this.isDaemon = isDaemon;
        SecurityManager securityManager = System.getSecurityManager();
        this.threadGroup = securityManager == null ?
                Thread.currentThread().getThreadGroup() :
                securityManager.getThreadGroup();
    }

    public NamedThreadFactory() {
        this("thread" + threadNumber.getAndIncrement());
    }

    public NamedThreadFactory(String name) {
        this(name, true);
    }

    @Override
    public Thread newThread(Runnable runnable) {

        // Numbering is per factory, e.g. the second thread of factory "thread1" is "thread1-2".
        String name = namePrefix + "-" + mThreadNum.getAndIncrement();

        // A stack size of 0 is ignored, which leaves the platform default.
        Thread ret = new Thread(threadGroup, runnable, name, 0);
        ret.setDaemon(isDaemon);

        return ret;
    }
}

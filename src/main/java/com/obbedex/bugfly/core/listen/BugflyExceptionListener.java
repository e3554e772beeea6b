package com.obbedex.bugfly.core.listen;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ExitManager;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.proxy.JavaCrashProxy;

/**
 * The default uncaught exception handler while Java crash reporting is on. It is installed on the
 * first enable and keeps the handler it replaced: a crash is handed to JavaCrashProxy (stored and
 * uploaded before this returns) and then to that earlier handler, which on Android ends the
 * process. While disabled it only passes the crash on.
 */
public class BugflyExceptionListener implements Thread.UncaughtExceptionHandler {

    /**
     * Created once and never removed. Later enable calls only flip mEnabled, so the handler chain
     * is never rebuilt.
     */
    private static BugflyExceptionListener sListener;

    private final Thread.UncaughtExceptionHandler mPrevious;

    private volatile boolean mEnabled;

    private BugflyExceptionListener(Thread.UncaughtExceptionHandler previous) {
        mPrevious = previous;
    }

    public static synchronized void enable(boolean enable) {
        if (sListener == null) {
            // Disabling before the first enable installs nothing and leaves the current default
            // handler in place.
            if (!enable) {
                return;
            }
            // The earlier handler is captured before the swap so that crashes still reach it.
            sListener = new BugflyExceptionListener(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(sListener);
        }
        sListener.mEnabled = enable;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (mEnabled) {
            // JavaCrashProxy lowers the count again once the crash is uploaded.
            ExitManager.global().inc();
            // Synchronous on purpose: the earlier handler may end the process, so the crash must
            // be stored first.
            Dockable.instanceOf(JavaCrashProxy.class).unloadSync(Routine.CRASH_OCCURRED, thread, throwable);
        }
        // With no earlier handler, the crash is not passed on.
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}

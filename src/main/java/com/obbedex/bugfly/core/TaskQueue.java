/*
 * Process-wide executor for SDK background work, created lazily as a singleton. Tasks run
 * immediately or after a delay on three named worker threads. ship and relavate wrap Dockable
 * routine calls into runnables and push them. Once stop has shut the executor down, every push is
 * refused with a log entry instead of an exception.
 */
package com.obbedex.bugfly.core;

import com.obbedex.bugfly.log.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Async task queue backed by a scheduled thread pool.
 */
public final class TaskQueue {

    private static final int EXECUTOR_POOL_SIZE = 3;

    /**
     * Worker names are numbered from 1 in creation order, for example BUGFLY-WORKER-1.
     */
    private static final AtomicInteger sHiredWorkerCount = new AtomicInteger(1);

    private static TaskQueue sGlobalQueue;

    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(
            EXECUTOR_POOL_SIZE,
            r -> {
                Thread t = new Thread(r);
                t.setName("BUGFLY-WORKER-" + sHiredWorkerCount.getAndIncrement());
                return t;
            }
    );

    /**
     * The synchronized lazy check ensures only one queue and one thread pool exist.
     */
    public static synchronized TaskQueue global() {
        if (sGlobalQueue == null) {
            sGlobalQueue = new TaskQueue();
        }
        return sGlobalQueue;
    }

    private TaskQueue() { }

    private boolean checkRunnable(Runnable run) {
        // After stop, pushes are rejected here instead of the executor throwing
        // RejectedExecutionException.
        if (isStopped()) {
            Logger.inner("[TaskQueue] Async handler was closed, should not post task.");
            return false;
        }
        if (run == null) {
            Logger.inner("[TaskQueue] empty task.");
            return false;
        }
        return true;
    }

    public synchronized boolean push(Runnable run, long milliseconds) {
        if (!checkRunnable(run)) {
            return false;
        }
        try {
            // Zero or negative delays run as soon as a worker is free; positive values are
            // scheduled that many milliseconds ahead.
            if (milliseconds <= 0L) {
                mExecutor.execute(run);
            } else {
                mExecutor.schedule(run, milliseconds, TimeUnit.MILLISECONDS);
            }
            return true;
        } catch (Exception e) {
            Logger.inner(e);
        }
        return false;
    }

    public synchronized boolean push(Runnable run) {
        return push(run, 0L);
    }

    public synchronized void stop() {
        if (!mExecutor.isShutdown()) {
            Logger.inner("[TaskQueue] closed.");
            // shutdownNow interrupts running tasks and discards queued ones, so their work is
            // dropped.
            mExecutor.shutdownNow();
        }
    }

    public synchronized boolean isStopped() {
        return mExecutor.isShutdown();
    }

    public void ship(Dockable src, Dockable dst, int routineNo, Object... args) {
        // The boolean from push is discarded, so a refused task is only logged.
        push(new Box(src, dst, routineNo, args));
    }

    public void relavate(Dockable dockable, int routineNo, Object... args) {
        // Relavation later calls unloadSync on the same Dockable from a worker thread.
        push(new Relavation(dockable, routineNo, args));
    }

}

/*
 * Runs fixed-rate tasks on a shared pool of ten threads. Each task's future is kept under its
 * Runnable instance so it can be cancelled later. cancelSchedule removes the future and cancels it
 * with interruption. DefaultThreadFactory makes non-daemon, normal-priority threads in the
 * creating thread's group.
 */
package com.ft.plugin.screenshot.kt.core

import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ScheduledExecutorManager {

    companion object {
        val instance: ScheduledExecutorManager by lazy { ScheduledExecutorManager() }
    }

    private val executorService = ScheduledThreadPoolExecutor(10, DefaultThreadFactory())

    private val futureMap: MutableMap<Runnable, ScheduledFuture<*>> = mutableMapOf()

    fun schedule(runnable: Runnable, initialDelay: Long, periodInMills: Long) {
        val future = executorService.scheduleAtFixedRate(runnable, initialDelay, periodInMills, TimeUnit.MILLISECONDS)
        // Scheduling the same Runnable again overwrites its stored future, so cancelSchedule can
        // only reach the newest one.
        futureMap[runnable] = future
    }

    fun cancelSchedule(runnable: Runnable) {
        // Does nothing for a Runnable that was never scheduled or was already cancelled.
        val future = futureMap.remove(runnable)
        future?.cancel(true)
    }


    class DefaultThreadFactory : ThreadFactory {
        private val group: ThreadGroup

        private val threadNumber = AtomicInteger(1)

        private val namePrefix: String

        override fun newThread(r: Runnable): Thread {
            val t = Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
            if (t.isDaemon) t.isDaemon = false
            if (t.priority != Thread.NORM_PRIORITY) t.priority = Thread.NORM_PRIORITY
            return t
        }

        /**
         * This is a per-instance counter declared before init, so it is set first and every
         * factory's prefix is "pool-1-scheduled-thread-".
         */
        private val poolNumber = AtomicInteger(1)

        init {
            group = Thread.currentThread().threadGroup
            namePrefix = "pool-" +
                    poolNumber.getAndIncrement() +
                    "-scheduled-thread-"
        }
    }
}

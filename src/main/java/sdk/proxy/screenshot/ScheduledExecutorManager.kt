/*
 * Runs repeating tasks on a shared pool with ten core threads, and each task is cancelled through
 * the same Runnable that scheduled it. schedule stores the returned future in a concurrent map
 * keyed by that Runnable, and cancelSchedule removes it and cancels it.
 */
package sdk.proxy.screenshot

import java.util.concurrent.ConcurrentHashMap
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

    private val futureMap: MutableMap<Runnable, ScheduledFuture<*>> = ConcurrentHashMap()

    fun schedule(runnable: Runnable, initialDelay: Long, periodInMills: Long) {
        val future = executorService.scheduleAtFixedRate(runnable, initialDelay, periodInMills, TimeUnit.MILLISECONDS)
        // Each Runnable has one entry, so scheduling it again replaces the stored future, and only
        // the latest one can be reached by cancelSchedule.
        futureMap[runnable] = future
    }

    fun cancelSchedule(runnable: Runnable) {
        // An unknown Runnable gives null and nothing happens; cancel(true) interrupts a run in
        // progress.
        futureMap.remove(runnable)?.cancel(true)
    }

    class DefaultThreadFactory : ThreadFactory {

        private val group: ThreadGroup
        private val poolNumber: AtomicInteger
        private val threadNumber: AtomicInteger
        private val namePrefix: String

        init {
            group = Thread.currentThread().getThreadGroup()
            poolNumber = AtomicInteger(1)
            threadNumber = AtomicInteger(1)
            namePrefix = "pool-" + poolNumber.getAndIncrement() + "-scheduled-thread-"
        }

        override fun newThread(r: Runnable): Thread {
            // Names count up from 1, e.g. pool-1-scheduled-thread-1 and then -2; daemon status and
            // priority are reset because new threads inherit them from the creating thread.
            val t = Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
            if (t.isDaemon()) {
                t.setDaemon(false)
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY)
            }
            return t
        }
    }
}

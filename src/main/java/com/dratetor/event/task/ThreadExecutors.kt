package com.dratetor.event.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs an [ExecRunnable] on the thread that its [ThreadToken] names.
 */
object ThreadExecutors {

    /**
     * Created on first use and bound to the main Looper, so UI tasks run on the main thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val background: ExecutorService by lazy {
        // Idle threads are reused, and they are daemons, so queued background work does not keep
        // the process alive.
        Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "event-background").apply { isDaemon = true }
        }
    }

    @JvmStatic
    fun run(runnable: ExecRunnable, threadToken: ThreadToken) {
        when (threadToken) {
            ThreadToken.UI -> mainHandler.post(runnable)
            ThreadToken.BACKGROUND -> background.execute(runnable)
        }
    }
}

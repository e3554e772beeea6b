package com.dratetor.event.task

/**
 * A task handed to a thread: run() does the work that the subclass writes in execute().
 */
abstract class ExecRunnable : Runnable {
    abstract fun execute()

    /**
     * run only delegates, so any exception from execute reaches the executing thread.
     */
    override fun run() {
        execute()
    }
}

package com.dratetor.event.task

/**
 * Names the thread a task runs on: UI is the main Looper, BACKGROUND a worker thread.
 */
enum class ThreadToken {
    UI,
    /**
     * Runs on the cached daemon pool of ThreadExecutors.
     */
    BACKGROUND
}

package com.dratetor.router.annotation.model

/**
 * The thread an event handler runs on: DEFAULT on the caller's thread, UI on the main thread,
 * BACKGROUND off it. The names match the thread field of the initEvent strings.
 */
enum class ThreadMode {
    /**
     * Renaming a constant breaks the initEvent strings that name it.
     */
    DEFAULT, UI, BACKGROUND
}

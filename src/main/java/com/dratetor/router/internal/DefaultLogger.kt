package com.dratetor.router.internal

import android.util.Log

/**
 * Logger that InstallGlobalConsumer installs: writes to logcat.
 */
class DefaultLogger : Logger {
    override fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    override fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun exception(throwable: Throwable) {
        // Always logs under the tag "Router" and includes the stack trace.
        Log.e("Router", throwable.message, throwable)
    }
}

/*
 * Base for push tasks, holding the context, event reporter and platform type that subclasses
 * share.
 */
package com.bravivia.push.task

import android.content.Context

open class Task(
    protected var context: Context,
    protected var event: PushCollectEvent,
    protected var type: String
) {

    enum class ServerPlatform {
        // 新平台
        NEW,
        // 旧平台
        OLD
    }
}

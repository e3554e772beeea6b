/*
 * Source-only function marker declaring event names and values, a description, a priority and a
 * thread mode that defaults to ThreadMode.DEFAULT.
 */
package com.dratetor.router.annotation

import com.dratetor.router.annotation.model.ThreadMode

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class Event(
    val desc: String = "",
    val name: Array<String> = [],
    val priority: Int = 0,
    val threadMode: ThreadMode = ThreadMode.DEFAULT,
    val value: Array<String> = []
)

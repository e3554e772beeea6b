/*
 * Source-only class marker carrying a description, a group that defaults to "default", a priority,
 * and title and value arrays.
 */
package com.dratetor.router.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Component(
    val desc: String = "",
    val group: String = "default",
    val priority: Int = 0,
    val title: Array<String> = [],
    val value: Array<String> = []
)

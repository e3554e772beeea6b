/*
 * Source-only class marker holding one uri string, empty by default.
 */
package com.dratetor.router.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Page(
    val uri: String = ""
)

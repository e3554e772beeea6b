/*
 * Source-only field marker carrying optional title and value string arrays.
 */
package com.dratetor.router.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class Autowired(
    val title: Array<String> = [],
    val value: Array<String> = []
)

/*
 * Class marker with no members, kept with Kotlin's default runtime retention.
 */
package com.dratetor.router.annotation

@Target(AnnotationTarget.CLASS)
annotation class TaskActor

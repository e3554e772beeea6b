/*
 * Memberless class marker retained at runtime, so reflection can read it.
 */
package com.dratetor.router.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Transform

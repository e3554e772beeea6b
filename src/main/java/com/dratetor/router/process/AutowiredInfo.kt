/*
 * Holds the semicolon-separated field names and protocols recorded for one class.
 */
package com.dratetor.router.process

data class AutowiredInfo(
    var fieldNames: String,
    var protocols: String
)

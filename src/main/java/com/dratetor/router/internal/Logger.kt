/*
 * Logging contract with leveled tag-and-message methods plus one for reporting a throwable
 * directly.
 */
package com.dratetor.router.internal

interface Logger {
    
    fun debug(tag: String, msg: String)
    
    fun info(tag: String, msg: String)
    
    fun warn(tag: String, msg: String)
    
    fun error(tag: String, msg: String)
    
    fun exception(throwable: Throwable)
}

/*
 * Callback with one Boolean result method per check kind, plus one method for an error message and
 * one for completion.
 */
package org.bravivia.network

interface INetWorkCallback {
    fun ping(result: Boolean)
    fun socket(result: Boolean)
    fun device(result: Boolean)
    fun dns(result: Boolean)
    fun httpHttps(result: Boolean)
    fun error(msg: String)
    fun end()
}

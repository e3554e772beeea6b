/*
 * Declares three calls that each take a payload String and return nothing.
 */
package com.dratetor.router.protocol.function

interface NktProtocol {
    fun sendGameCallbackInfo(payload: String)
    fun sendGameEventInfo(payload: String)
    fun sendErrorMessage(payload: String)
}

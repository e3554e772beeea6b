/*
 * One method sends a named event with a mutable map body.
 */
package com.dratetor.router.protocol.function

/**
 * 提供Android和JS的交互
 */
interface BridgeProtocol {
    fun emitToJavaScript(name: String, body: MutableMap<String, Any>)
}

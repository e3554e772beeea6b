/*
 * Declares a String key-value bridge; getSdkValue is overloaded with an extra jsonMessage
 * argument.
 */
package com.dratetor.router.protocol.function

interface JsProxyProtocol {
    fun receiveInfo(jsonMessage: String)
    fun setSdkValue(key: String, value: String)
    fun getSdkValue(key: String): String
    fun getSdkValue(key: String, jsonMessage: String): String

    fun isUseJs(): Boolean
}

/*
 * Declares the calls that pass key/value pairs and event strings between the game and the SDK.
 */
package com.dratetor.router.protocol.function.react

interface ReactConsoleReportProtocol {
    fun gameGetValue(key: String, value: String)

    fun gameSetValue(key: String, value: String)

    fun gameEventToSDK(extra: String)

    fun sdkEventToGame(st: String)
}

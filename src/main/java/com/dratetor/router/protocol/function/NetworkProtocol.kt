/*
 * Declares two calls, setLanguage and checkDomain, each taking a String and returning nothing.
 */
package com.dratetor.router.protocol.function

interface NetworkProtocol {
    fun setLanguage(language: String)
    fun checkDomain(url: String)
}

/*
 * Declares setPublicKey, which takes a String, and checkObb, which takes no arguments and returns
 * nothing.
 */
package com.dratetor.router.protocol.function

interface ObbProtocol {
    fun setPublicKey(publicKey: String)
    fun checkObb()
}

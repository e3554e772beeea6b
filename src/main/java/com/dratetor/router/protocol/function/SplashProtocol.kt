/*
 * Declares showSplash, which takes a Float maxSecond, and dissmissSplash, which takes no
 * arguments.
 */
package com.dratetor.router.protocol.function

interface SplashProtocol {
    fun showSplash(maxSecond: Float)
    fun dissmissSplash()
}

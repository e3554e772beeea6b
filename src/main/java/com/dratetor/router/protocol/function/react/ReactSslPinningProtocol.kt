/*
 * Declares interceptor registration methods that return the protocol itself, so registrations can
 * be chained.
 */
package com.dratetor.router.protocol.function.react

import okhttp3.Interceptor

interface ReactSslPinningProtocol {
    fun addInterceptor(interceptor: Interceptor): ReactSslPinningProtocol
    fun addNetworkInterceptor(interceptor: Interceptor): ReactSslPinningProtocol
}

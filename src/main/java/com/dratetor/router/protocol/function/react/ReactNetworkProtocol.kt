package com.dratetor.router.protocol.function.react

/**
 * The React Native network client that components add their interceptors to: the same protocol as
 * ReactSslPinningProtocol.
 */
typealias ReactNetworkProtocol = ReactSslPinningProtocol

package com.dratetor.router.protocol.function

/**
 * Marks a component that offers sharing.
 */
interface ShareProtocol

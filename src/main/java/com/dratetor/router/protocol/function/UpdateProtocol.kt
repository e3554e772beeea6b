/*
 * Declares checkUpdate, which reports through a CheckUpdateListener, and getPreEvnState, which
 * returns a Boolean.
 */
package com.dratetor.router.protocol.function

import com.dratetor.router.listener.CheckUpdateListener

interface UpdateProtocol {
    fun checkUpdate(listener: CheckUpdateListener)
    fun getPreEvnState(): Boolean
}

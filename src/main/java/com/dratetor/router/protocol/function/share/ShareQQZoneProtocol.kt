/*
 * Declares one zone share call that takes a ShareInfo and a ShareListener.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareQQZoneProtocol {
    fun shareZone(shareInfo: ShareInfo, listener: ShareListener)
}

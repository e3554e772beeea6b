/*
 * Declares two share calls, to friends and to zone, each taking a ShareInfo and a ShareListener.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareQQProtocol {
    fun shareFriends(shareInfo: ShareInfo, listener: ShareListener)
    fun shareZone(shareInfo: ShareInfo, listener: ShareListener)
}

/*
 * Declares shareFriends and share, which take the same ShareInfo and ShareListener parameters.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareWeiBoProtocol {
    fun shareFriends(shareInfo: ShareInfo, listener: ShareListener)
    fun share(shareInfo: ShareInfo, listener: ShareListener)
}

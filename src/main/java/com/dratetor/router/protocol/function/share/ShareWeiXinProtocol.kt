/*
 * Declares shareFriends and shareMoments, each taking a ShareInfo and a ShareListener.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareWeiXinProtocol {
    fun shareFriends(shareInfo: ShareInfo, listener: ShareListener)
    fun shareMoments(shareInfo: ShareInfo, listener: ShareListener)
}

/*
 * Declares a single share call that takes a ShareInfo and a ShareListener for the result.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareFacebookProtocol {
    fun share(info: ShareInfo,listener: ShareListener)
}

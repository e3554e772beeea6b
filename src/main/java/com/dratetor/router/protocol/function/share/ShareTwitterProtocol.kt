/*
 * Declares one share call that pairs a ShareInfo with a ShareListener callback.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareTwitterProtocol {
    fun share(info: ShareInfo, listener: ShareListener)
}

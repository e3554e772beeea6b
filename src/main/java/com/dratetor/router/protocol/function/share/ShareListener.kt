/*
 * Declares success, cancel and error callbacks, each given the ShareInfo and the SharePlatformType
 * involved.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareListener {
    fun shareSuccess(info: ShareInfo, type: SharePlatformType)
    fun shareCancel(info: ShareInfo, type: SharePlatformType)
    fun shareError(info: ShareInfo, type: SharePlatformType)
}

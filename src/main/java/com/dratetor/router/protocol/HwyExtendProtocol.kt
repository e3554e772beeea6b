/*
 * Declares one entry point, hwyPay, that takes a ZhifuInfo and returns nothing.
 */
package com.dratetor.router.protocol

import com.dratetor.router.model.ZhifuInfo

interface HwyExtendProtocol {
    fun hwyPay(zhifuInfo: ZhifuInfo)
}

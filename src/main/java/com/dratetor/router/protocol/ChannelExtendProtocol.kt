/*
 * Declares three completion hooks: sdkLogoutFinish takes no data, sdkAccountRegister takes a
 * ChannelInfo, and zhifuFinish takes a PurchaseInfo.
 */
package com.dratetor.router.protocol

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo

interface ChannelExtendProtocol {
    fun sdkLogoutFinish()
    fun sdkAccountRegister(channelInfo: ChannelInfo)
    fun zhifuFinish(purchaseInfo: PurchaseInfo)
}

/*
 * Declares what each channel supplies: device identifiers, login and logout, order creation and
 * zhifu for a ZhifuInfo, and splash arrays per orientation. The update URL is handed to a listener
 * rather than returned, and Extra separately holds exitGame.
 */
package com.dratetor.router.protocol.lifecycle

import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.utils.Params

/**
 * 各渠道的实现
 */
interface ChannelComponentLifecycleProtocol {
    val imei: String

    fun getMac(): String

    fun omCode(): String

    fun requestCreateOrder() : Boolean

    fun ext(info: ZhifuInfo): String
    fun zhifu(info: ZhifuInfo)

    fun getUpdateDownloadUrl(listener: CheckVersionListener)
    fun login()
    fun login(params: Params)
    fun logout()

    fun landscapeSplash(): Array<String>
    fun portraitSplash(): Array<String>

    interface Extra {
        fun exitGame()
    }
}

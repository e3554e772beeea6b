/*
 * Declares event calls for init and zhifu results, each with a Boolean flag, plus login, logout,
 * exit, push token and cert status. The login, role info and zhifu requests take a RequestListener
 * instead of returning a value, and their params are read-only Maps.
 */
package com.dratetor.router.protocol.lifecycle

import com.dratetor.router.listener.RequestListener
import com.dratetor.router.model.AuthStatus
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.utils.Params

interface EventManageProtocol {
    fun initFinish(params: Params, status: Boolean)
    @Throws(InterruptedException::class)
    fun zhifuFinish(info: PurchaseInfo, flag: Boolean)
    fun loginRequest(params: Map<String, String>, listener: RequestListener)

    fun login(info: ChannelInfo)
    fun roleInfoRequest(uid: String, listener: RequestListener)

    fun zhifuRequest(params: Map<String, String>,
                     listener: RequestListener)

    @Throws(InterruptedException::class)
    fun logout()
    fun exitGame()
    fun registerPush(token: String)

    /**
     * 实名认证结果
     */
    fun certAuth(status: AuthStatus)
}

package com.dratetor.router.listener

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.utils.Params

/**
 * 描述 组件基础事件监听器
 */
interface ComponentBasicEventListener {
    /**
     * 初始化成功回调
     */
    abstract fun initSuccess(params: Params)

    /**
     * 初始化失败回调
     */
    abstract fun initError(params: Params)

    /**
     * 登陆成功回调
     */
    abstract fun loginSuccess(accountInfo: ChannelInfo)

    /**
     * 登陆失败回调
     */
    abstract fun loginFail(msg: String)

    /**
     * 注销回调
     */
    abstract fun logout()

    /**
     * 退出游戏回调
     */
    abstract fun exitGame()

    /**
     * 注册推送回调
     */
    abstract fun registerPush(token: String)

    /**
     * 角色信息提交回调
     */
    abstract fun roleInfoRequest(uid: String, listener: RequestListener)

    /**
     * 支付回调
     */
    abstract fun payRequest(params: Map<String, String>, listener: RequestListener)

    /**
     * 支付成功回调
     */
    abstract fun zhifuSuccess(info: PurchaseInfo)

    /**
     * 支付失败回调
     */
    abstract fun zhifuFail(info: PurchaseInfo)

    /**
     * 用户登陆请求回调
     */
    abstract fun loginRequest(params: Map<String, String>, listener: RequestListener)

    /**
     * 充值请求回调
     */
    abstract fun checkImprestRequest(params: Map<String, String>, listener: RequestListener)

    /**
     * 实名认证成年人回调
     */
    abstract fun onCertSuccessAdult()

    /**
     * 实名认证未成年人回调
     */
    abstract fun onCertSuccessYoung()

    /**
     * 实名认证未成年人回调
     */
    abstract fun onCertSuccessNonage()

}

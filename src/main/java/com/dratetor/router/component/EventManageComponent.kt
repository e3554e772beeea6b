/*
 * Receives channel SDK results (init, login, logout, payment, push token, real-name check) and
 * turns them into calls on the proxy pool's basic event listener. Along the way it updates the
 * channel component from Util.getChannelComponent(): init marks it initialised, a login sets
 * isLogin, and a logout clears login and account data. Login, payment and role-info requests are
 * passed through unchanged, together with their RequestListener.
 */
package com.dratetor.router.component

import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.listener.RequestListener
import com.dratetor.router.model.AuthStatus
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.protocol.lifecycle.EventManageProtocol
import com.dratetor.router.utils.Params

/**
 * 渠道事件的回调,这里面可以得到渠道初始化的回调,以及渠道登录,支付的回调.
 * @userGuide
 */
class EventManageComponent : ExtendServiceComponent(), EventManageProtocol {
    /**
     * 登录方式
     */
    var loginType = ""
        /**
         * Only a successful login() sets this; logout leaves it unchanged.
         */
        private set


    /**
     * 初始化完成.
     * @param params 具体参数.
     * @param status 初始化成功与否.
     */
    override fun initFinish(params: Params, status: Boolean) {
        // Set before the outcome is reported, so the channel counts as initialised even when init
        // failed.
        Util.getChannelComponent()?.isInit = true
        if (status) {
            proxyPool().getComponentBasicEventListener().initSuccess(params)
        } else {
            proxyPool().getComponentBasicEventListener().initError(params)
        }
    }

    /**
     * 登录.
     * @param info 登录所需要的参数.
     */
    override fun login(info: ChannelInfo) {
        // Login fails only when passport, password, uid and token are all empty; a single
        // non-empty field, such as a token alone, counts as success. If stringTool() is null, each
        // check is false, so the login is treated as a success.
        if (stringTool()?.isEmpty(info.passport) == true
            && stringTool()?.isEmpty(info.password) == true
            && stringTool()?.isEmpty(info.uid) == true
            && stringTool()?.isEmpty(info.token) == true
        ) {
            Util.getChannelComponent()?.isLogin = false
            // Reports the failure to collection with the channel's error code and message, plus
            // the fixed values "3" and "channelLoginFail".
            CollectionUtil.networkError(info.errorCode, "3", info.msg, "channelLoginFail")
            proxyPool().getComponentBasicEventListener().loginFail(info.msg)
        } else {
            loginType = info.loginType
            Util.getChannelComponent()?.isLogin = true
            proxyPool().getComponentBasicEventListener().loginSuccess(info)
        }
    }

    /**
     * 用于登录之后的口令请求.
     * @param params 请求参数
     */
    override fun loginRequest(params: Map<String, String>, listener: RequestListener) {
        proxyPool().getComponentBasicEventListener().loginRequest(params, listener)
    }

    /**
     * 登出.
     */
    override fun logout() {
        Util.getChannelComponent()?.let {
            it.isLogin = false
            it.accountInfo.clearAll()
        }
        // Role info lives on the proxy pool, not on the channel component, so it is cleared
        // separately.
        proxyPool().roleInfo.clearAll()

        // Local state is reset before ChannelHelper and the listener are notified.
        ChannelHelper.sdkLogoutFinish()
        proxyPool().getComponentBasicEventListener().logout()
    }

    /**
     * 充值请求.
     * @param params 请求参数.
     */
    override fun zhifuRequest(params: Map<String, String>, listener: RequestListener) {
        // The listener method for this is payRequest.
        proxyPool().getComponentBasicEventListener().payRequest(params, listener)
    }

    /**
     * 充值完成.
     * @param flag 充值成功与否.
     * @param info 完成的信息.
     */
    override fun zhifuFinish(info: PurchaseInfo, flag: Boolean) {
        if (flag) {
            // ChannelHelper is notified only on success, and before the listener; a failure goes
            // to zhifuFail alone.
            ChannelHelper.zhifuFinish(info)
            proxyPool().getComponentBasicEventListener().zhifuSuccess(info)
        } else {
            proxyPool().getComponentBasicEventListener().zhifuFail(info)
        }
    }

    /**
     * 退出游戏.
     */
    override fun exitGame() {
        proxyPool().getComponentBasicEventListener().exitGame()
    }

    /**
     * 注册Push.
     * @param token
     */
    override fun registerPush(token: String) {
        proxyPool().getComponentBasicEventListener().registerPush(token)
    }

    /**
     * 实名认证结果检测.
     * @param status
     */
    override fun certAuth(
        status: AuthStatus
    ) {
        // ADULT, YOUNG and NONAGE each map to their own listener callback; any other status is
        // ignored.
        when (status) {
            AuthStatus.ADULT -> {
                proxyPool().getComponentBasicEventListener().onCertSuccessAdult()
            }

            AuthStatus.YOUNG -> {
                proxyPool().getComponentBasicEventListener().onCertSuccessYoung()
            }

            AuthStatus.NONAGE -> {
                proxyPool().getComponentBasicEventListener().onCertSuccessNonage()
            }

            else -> {}
        }
    }

    /**
     * Passed straight through, like loginRequest.
     */
    override fun roleInfoRequest(uid: String, listener: RequestListener) {
        proxyPool().getComponentBasicEventListener().roleInfoRequest(uid, listener)
    }

}

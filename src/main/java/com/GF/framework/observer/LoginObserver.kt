/*
 * Handles the server's login response: onNext saves the raw response, reports it to Proxyer's
 * event handler under "login.do", parses the nested "obj" string into an AccountInfo stored on the
 * channel component, then calls onComplete. onComplete builds a code "100" message from project
 * settings, that stored account and two fields of the saved response, and sends it to Proxyer,
 * Unity and the game. Any exception in that chain, onComplete included since it runs inside the
 * try, is logged and turns into onError, which sends a code "101" failure message through the same
 * tool.
 */
package com.GF.framework.observer

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.event.function.observer.Observer
import com.dratetor.router.core.Util
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.AccountInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import sdk.proxy.protocol.GameProxyToolProtocol

class LoginObserver : Observer<JSONObject> {
    /**
     * No line here assigns it directly, and every use is null-safe, so while it is null no event
     * is built or sent to Unity or the game.
     */
    private var gameProxyTool: GameProxyToolProtocol? = null
    private lateinit var response: JSONObject

    init {
        inject(this)
    }

    override fun onNext(response: JSONObject) {
        try {
            // Saved first because onComplete reads serverId and designatedAccount from it; calling
            // onComplete before any onNext would throw, since this lateinit field would be unset.
            this.response = response
            Proxyer.getInstance().eventHandler("login.do", response.toString())
            //解析用户数据
            val obj = JSON.parseObject(response.getString("obj"))
            // Absent fields become empty strings, so only an unreadable obj, not a missing field,
            // sends control to the catch.
            val info = AccountInfo().apply {
                uid = obj.getString("uid") ?: ""
                passport = obj.getString("passport") ?: ""
                token = obj.getString("token") ?: ""
                rzType = obj.getString("rzType") ?: ""
                ext = obj.getString("ext") ?: ""
            }
            Util.getChannelComponent()?.accountInfo = info
            onComplete()
        } catch (e: Exception) {
            Debugger.info(e.message.toString())
            onError(Throwable("response error"))
        }
    }

    override fun onError(throwable: Throwable) {
        val gameMessage1 = JSONObject().apply {
            this["code"] = "101"
            this["obj"] = JSONObject()
            this["msg"] = throwable.message
        }
        val toAppFailMsg =
            gameProxyTool?.createEvent("doLogin", gameMessage1)
        gameProxyTool?.callUnity(toAppFailMsg.toString())
        gameProxyTool?.onProxyToGame("v2_sdk_login_fail", toAppFailMsg ?: "")
    }

    override fun onComplete() {
        val gameMessage = JSONObject().apply {
            this["appCode"] = ProxyPool.getInstance().projectInfo.appTitle
            this["appKey"] = ProxyPool.getInstance().projectInfo.appKey
            this["channelCode"] = ProxyPool.getInstance().projectInfo.channel
            this["serverVersion"] = ProxyPool.getInstance().projectInfo.serverVersion
            this["adCode"] = Proxyer.getInstance().adCode
            this["userId"] = Util.getChannelComponent()?.accountInfo?.uid
            this["token"] = Util.getChannelComponent()?.accountInfo?.token
            this["rzType"] = Util.getChannelComponent()?.accountInfo?.rzType
            // Same value as channelCode: both read the project channel.
            this["channelUid"] = ProxyPool.getInstance().projectInfo.channel
            this["channelPPort"] = Util.getChannelComponent()?.accountInfo?.passport
            this["serverId"] = response.getString("serverId")
            this["designatedAccount"] = response.getString("designatedAccount")
        }
        val gameMessage1 = JSONObject().apply {
            this["code"] = "100"
            this["obj"] = gameMessage
            this["msg"] = ""
        }
        val toAppSuccessMsg = gameProxyTool?.createEvent("doLogin", gameMessage1)
        // Gets an empty JSONObject when no event could be built.
        Proxyer.getInstance().loginSuccessParams(toAppSuccessMsg ?: JSONObject())
        gameProxyTool?.callUnity(toAppSuccessMsg.toString())
        gameProxyTool?.onProxyToGame("v2_sdk_login_finish", toAppSuccessMsg ?: "")
    }
}

/*
 * Gives the host blocking entry points for channel operations. Most public methods wrap a suspend
 * call or action object in runBlocking, so the caller's thread waits for that work and receives
 * its result. The getters read Util.channelComponent directly and return an empty string or false
 * when it is null; getImei checks ComponentPool first.
 */
package com.dratetor.router.agent

import com.alibaba.fastjson.JSONObject

import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.AgentContext
import com.dratetor.router.internal.BaseAgent
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.utils.Params

import java.util.HashMap

import kotlinx.coroutines.runBlocking

class ChannelComponentAgent(agentContext: AgentContext) : BaseAgent(agentContext) {

    /**
     * Each wrapper returns whatever its coroutine's last expression yields, so its return type
     * follows the called helper.
     */
    fun sdkLoginFinish(
        info: ChannelInfo
    ) = runBlocking { SdkLoginFinish(this@ChannelComponentAgent, info).run() }

    /** 校验版本 */
    fun getUpdateDownloadUrl(
        listener: CheckVersionListener
    ) = runBlocking { getUpdateDownloadUrl1(listener) }

    fun enterGame(
        params: Params?
    ) = runBlocking { enterGame1(params) }

    fun levelChange(
        params: Params?
    ) = runBlocking { runLevelChange(params) }

    fun createRole(
        params: Params?
    ) = runBlocking { CreateRoleAction(this@ChannelComponentAgent, params).run() }

    fun login(
        params: Params?
    ) = runBlocking { runLogin(params) }

    fun logout() = runBlocking { ChannelComponentAgentLogout(this@ChannelComponentAgent).execute() }

    fun zhifu(
        info: ZhifuInfo
    ) = runBlocking { zhifuChannelComponents(info) }

    fun exitGame() = runBlocking { ExitGameLambda(this@ChannelComponentAgent)() }

    fun loginRequestParams(
        params: HashMap<String, String>
    ) = runBlocking { loginRequestParamsFlow(params) }

    fun zhifuRequestParams(
        params: HashMap<String, String>
    ) = runBlocking { ChannelComponentAgentZhifuRequestParams1(this@ChannelComponentAgent, params).invokeSuspend() }

    fun initSuccessParams(
        objJson: JSONObject
    ) = runBlocking { ChannelComponentAgentInitSuccessParams(this@ChannelComponentAgent, objJson).run() }

    /**
     * Unlike the other wrappers, this one also passes the runBlocking scope itself along with the
     * agent.
     */
    fun loginSuccessParams(
        objJson: JSONObject
    ) = runBlocking { loginSuccessParams(this, this@ChannelComponentAgent, objJson) }

    /** 通过文件工具保存游戏信息 */
    fun saveGameInfo(info: String) {
        // When fileTool() returns null, the save is skipped without any error.
        ToolHelper.fileTool()?.run { saveGameInfo(info) }
    }

    /** 渠道号 */
    fun getAdCode(): String {
        return Util.channelComponent?.adCode ?: ""
    }

    /** 优先取采集组件的 imei，取不到再取渠道组件的 */
    fun getImei(): String {
        // Falls back to the channel component's imei in three cases: no component is registered
        // under the protocol's canonical name, the cast fails, or that component's imei is null.
        // With no channel component either, it returns an empty string.
        return (ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.getImei()
            ?: Util.channelComponent?.imei ?: ""
    }

    fun getExt(info: ZhifuInfo): String {
        return Util.channelComponent?.ext(info) ?: ""
    }

    fun getOmCode(): String {
        return Util.channelComponent?.omCode() ?: ""
    }

    /**
     * Both flags read false when no channel component is set, so that case looks the same as not
     * initialised or not logged in.
     */
    fun isInit(): Boolean = Util.channelComponent?.isInit ?: false

    fun isLogin(): Boolean = Util.channelComponent?.isLogin ?: false
}

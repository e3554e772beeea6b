package com.dratetor.router.agent

import bjm.fastjson.JSONObject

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

/**
 * Public methods wrap suspend counterparts in runBlocking, so each call blocks the calling thread
 * until that work finishes.
 */
class ChannelComponentAgent(agentContext: AgentContext) : BaseAgent(agentContext) {

    fun sdkLoginFinish(
        info: ChannelInfo
    ) = runBlocking { sdkLoginFinish1(info) }

    /** 校验版本 */
    fun getUpdateDownloadUrl(
        listener: CheckVersionListener
    ) = runBlocking { getUpdateDownloadUrl1(listener) }

    fun enterGame(
        params: Params?
    ) = runBlocking { enterGame1(params) }

    fun levelChange(
        params: Params?
    ) = runBlocking { levelChange1(params) }

    fun createRole(
        params: Params?
    ) = runBlocking { createRole1(params) }

    fun login(
        params: Params?
    ) = runBlocking { login1(params) }

    /**
     * Passes false to logout1, as exitGame, loginRequestParams and zhifuRequestParams do for their
     * flag.
     */
    fun logout() = runBlocking { logout1(false) }

    fun zhifu(
        info: ZhifuInfo
    ) = runBlocking { zhifu1(info) }

    fun exitGame() = runBlocking { exitGame1(false) }

    fun loginRequestParams(
        params: HashMap<String, String>
    ) = runBlocking { loginRequestParams1(params, false) }

    fun zhifuRequestParams(
        params: HashMap<String, String>
    ) = runBlocking { zhifuRequestParams1(params, false) }

    /**
     * The current Util.channelComponent is read at call time and may be null.
     */
    fun initSuccessParams(
        objJson: JSONObject
    ) = runBlocking { initSuccessParams1(objJson, Util.channelComponent) }

    fun loginSuccessParams(
        objJson: JSONObject
    ) = runBlocking { loginSuccessParams1(objJson, Util.channelComponent) }

    /** 通过文件工具保存游戏信息 */
    fun saveGameInfo(info: String) {
        // Does nothing when fileTool() returns null.
        ToolHelper.fileTool()?.run { saveGameInfo(info) }
    }

    /** 渠道号 */
    fun getAdCode(): String {
        return Util.channelComponent?.adCode ?: ""
    }

    /** 优先取采集组件的 imei，取不到再取渠道组件的 */
    fun getImei(): String {
        // Order matters: the collection component wins, and an empty string is returned only when
        // neither source has an imei.
        return (ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.imei
            ?: Util.channelComponent?.imei ?: ""
    }

    fun getExt(info: ZhifuInfo): String {
        return Util.channelComponent?.ext(info) ?: ""
    }

    fun getOmCode(): String {
        return Util.channelComponent?.omCode() ?: ""
    }

    /**
     * Reports false rather than failing when no channel component is set; isLogin does the same.
     */
    fun isInit(): Boolean = Util.channelComponent?.isInit() ?: false

    fun isLogin(): Boolean = Util.channelComponent?.isLogin() ?: false
}

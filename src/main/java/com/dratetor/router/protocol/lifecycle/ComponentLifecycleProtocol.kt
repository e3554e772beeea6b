/*
 * Declares hooks through which a module joins the shared SDK flow: init with Params, JSON from
 * init and login success, channel login info, and role and level events. Login and zhifu request
 * parameters arrive as mutable HashMaps, so implementers can add entries in place.
 */
package com.dratetor.router.protocol.lifecycle

import com.alibaba.fastjson.JSONObject

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.utils.Params

import java.util.HashMap

/**
 * 处理模块间的调用联系
 */
interface ComponentLifecycleProtocol {
    /**
     * module有属于module本身的初始化需求时可以在这里实现
     * @param params sdk启动时的参数
     */
    fun init(params: Params)

    fun initSuccessParams(objJson: JSONObject)

    /**
     * 通知登录信息
     */
    fun sdkLoginFinish(info: ChannelInfo)

    fun loginRequestParams(params: HashMap<String, String>)

    fun loginSuccessParams(objJson: JSONObject)

    fun zhifuRequestParams(params: HashMap<String, String>)

    /**
     * 游戏进入
     */
    fun enterGame(params: Params)

    fun levelChange(params: Params)
    fun createRole(params: Params)
}

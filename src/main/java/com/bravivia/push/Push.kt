package com.bravivia.push

import com.bravivia.push.platform.ThirdPlatformBase
import com.bravivia.push.result.RegisterResult

/**
 * 对外提供的三方推送统计组件
 */
interface Push {

    /**
     * 注册推送Token,上报Token绑定信息
     * @param token 推送token
     * @param type 推送系统类型
     * @param registerResult 上报成功之后的回调
     */
    fun registerToken(token: String, type: String, registerResult: RegisterResult)

    /**
     * 注册推送Token,上报Token绑定信息
     * @param token 推送token
     * @param type 推送系统类型
     * @param registerPlatform 第三方推送平台（极光，友盟）
     * @param registerResult 上报成功之后的回调
     */
    fun registerToken(token: String, type: String, registerPlatform: String, registerResult: RegisterResult)

    /**
     * 获取通知授权信息，并上报授权状态
     * @param type 推送系统类型
     */
    fun checkNotificationPermission(type: String):Int

    /**
     * 点击统计 通知被点击时进行点击统计上报
     * @param messageId 消息ID
     */
    fun notificationClickEvent(messageId: String)

    /**
     * 点击统计 通知被点击时进行点击统计上报
     * @param type 推送系统类型
     * @param messageId 消息ID
     */
    fun notificationClickEvent(type: String, messageId: String)

    /**
     * 注册失败数据上报
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    fun registerFailed(errCode: String, errMsg: String)

    /**
     * 消息接收统计
     * @param type 推送系统类型
     * @param messageId 消息ID
     */
    fun onNotifyMessageReceive(type: String, messageId: String)

    /**
     * 注册获取第三方推送SDK平台
     */
    fun registerPlatform(base: ThirdPlatformBase)

    /**
     * 获取第三方推送平台
     */
    fun getPlatform():ThirdPlatformBase

    /**
     * 获取第三方推送平台列表
     */
    fun getPlatformList():MutableList<ThirdPlatformBase>
}

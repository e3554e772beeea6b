/*
 * Groups calls for privacy consent, opening the main page, a stop callback, reportData and three
 * environment checks. Data sent toward the game or the micro client defaults to an empty string,
 * and only the micro-client send returns a Boolean.
 */
package com.dratetor.router.protocol.function

interface YybMicroCloudProtocol {

    /**
     * 同意隐私协议
     */
    fun agreePrivacy()

    /**
     * 打开主页面
     */
    fun openMainPage()

    /**
     * 停止游戏后的回调
     */
    fun interruptGameCallback(data: String)

    /**
     * 发送数据给游戏
     */
    fun sendDataToCloudGame(type: MicroEventType, data: Any = "")

    /**
     * 向微客户端发送数据
     */
    fun sendDataToMicroClient(type: CloudEventType, data: Any = ""): Boolean

    /**
     * 当前是否为 微客户端，微端，全包环境
     */
    fun isMicroEnv(): Boolean

    /**
     * 当前是否为 微客户端 环境
     */
    fun isCloudEnv(): Boolean

    /**
     * 当前是否为 全包环境
     */
    fun isFullApkEnv(): Boolean

    /**
     * 用户中心事件
     */
    fun reportData(eventName: String, jsonData: String)
}

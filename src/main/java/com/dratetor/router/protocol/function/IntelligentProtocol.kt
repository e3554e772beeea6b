package com.dratetor.router.protocol.function

interface IntelligentProtocol {

    // 游戏发送数据给SDK
    fun sendComponentParams(name: String, params: String)

    //错误处理
    fun setError(errJsonError: String)

    // 接收生产数据
    fun setPushParams(params: Map<String, Any>)

    // 游戏发送数据给SDK 1个参数  H5用
    fun gameEventToSDK(string: String)

    // 游戏发送数据给SDK 2个参数 H5用
    fun gameSetValue(key: String, value: String)

    // 游戏发送数据给SDK   H5用
    fun gameGetValue(key: String, value: String)

    // SDK 发送数据给游戏
    fun sdkEventToGame(string: String)
}

/*
 * Each constant carries a desc string and serves as the type argument of
 * YybMicroCloudProtocol.sendDataToCloudGame.
 */
package com.dratetor.router.protocol.function

enum class MicroEventType(val desc: String) {
    //中台正在连接
    CONNECTING("connecting"),

    //中台连接成功
    CONNECTED("connected"),

    //给游戏的debug
    DEBUG("debug"),

    // 设置值到微客户端
    SET_NATIVE_VALUE("setNativeValue"),

    // 关闭闪屏
    DO_CLOSE_SPLASH("doCloseSplash"),


    //SDK发送数据给游戏
    SDK_TO_GAME("SdkToGame")
}

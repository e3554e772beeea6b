/*
 * Each constant carries a desc string; SEND and SET map to "SendEvent" and "SetValue".
 */
package com.dratetor.router.protocol.function

enum class CloudEventType(val desc: String) {
    //中台正在连接
    CONNECTING("connecting"),

    //连接中台成功
    CONNECTED("connected"),

    //给中台发送数据
    SEND("SendEvent"),

    //http中台给数据
    SET("SetValue"),

    // 给中台采集数据上报
    COLLECT("collect"),
}

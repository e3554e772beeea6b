/*
 * One method sends a string payload tagged with a CloudEventType.
 */
package com.dratetor.router.protocol.function

interface MicroCloudProtocol {

    /** 向微客户端发送数据 */
    fun sendDataToMicroClient(type: CloudEventType, data: String)
}

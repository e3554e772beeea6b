/*
 * Asks the server to unbind this device's push token by posting the delete-device parameters to
 * the remove.do endpoint. The request is fire-and-forget: every outcome is only logged, nothing is
 * returned or retried, and no local state is changed.
 */
package com.bravivia.push.task.impl

import android.content.Context
import com.obbedex.http.callback.StringCallback
import okhttp3.Call
import okhttp3.Response
import com.bravivia.push.http.HttpUtil
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.task.Task
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushTools

/**
 * 服务端接口解绑token与设备号
 */
class DeleteBindTokenTask(context: Context, collectEvent: PushCollectEvent, type: String) : Task(context, collectEvent, type) {

    fun delete() {
        // 先解除原有的push token绑定
        val url = PushTools.getUrl() + "remove.do"
        val httpUtil = HttpUtil()
        val params = PushTools.getDeleteDeviceParams()
        httpUtil.send(url,params,object:StringCallback(){
            override fun onResponse(response: String) {
                PushLog.i("Delete bind device and token result:$response")
            }

            // There are two onError overloads, one with the HTTP response and one without; both
            // only log, each with its own message.
            override fun onError(call: Call, response: Response, e: Exception) {
                PushLog.i("Delete bind device and token exception")
            }

            override fun onError(call: Call, e: Exception) {
                PushLog.i("Delete bind device and token exception1")
            }
        })
    }

}

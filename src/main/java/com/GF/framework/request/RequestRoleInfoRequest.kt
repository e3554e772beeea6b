/*
 * Queries role info by posting sid, uid and a signature to queryHorsewarRoleInfo.do. It forwards
 * the body to onSuccess, and each error to onFailure with the Call and exception, dropping any
 * Response.
 */
package com.GF.framework.request

import com.obbedex.http.callback.StringCallback
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.RequestListener
import com.dratetor.router.pool.ProxyPool
import okhttp3.Call
import okhttp3.Response

object RequestRoleInfoRequest {
    fun request(uid: String, listener: RequestListener) {
        try {
            val map = HashMap<String, String>()
            val serverId = ProxyPool.getInstance().roleInfo.serverId
            map["sid"] = serverId
            map["uid"] = uid
            // Concatenates with no separator: for example, serverId 7 and uid 42 give "742"
            // followed by appKey.
            val sign = serverId + uid + ProxyPool.getInstance().projectInfo.appKey
            val stringTool = ToolHelper.stringTool()
            var md5Value = stringTool?.MD5(sign)
            if (md5Value == null) md5Value = ""
            map["sign"] = md5Value
            RequestHelper.request("queryHorsewarRoleInfo.do", map, object : StringCallback() {
                override fun onResponse(s: String) {
                    listener.onSuccess(s)
                }

                override fun onError(call: Call?, e: Exception) {
                    Debugger.info(e.message.toString())
                    listener.onFailure(call,e)
                }

                override fun onError(call: Call, response: Response?, e: Exception) {
                    Debugger.info(e.message.toString())
                    listener.onFailure(call,e)
                }
            })
        } catch (e: Exception) {
            // Exceptions while building or starting the request are only logged, and the listener
            // is not called.
            Debugger.info(e.message.toString())
        }

    }
}

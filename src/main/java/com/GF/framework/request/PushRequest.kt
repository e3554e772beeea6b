/*
 * Registers a push token by posting it to xinge_notify.do along with the device identifier and a
 * signature. The response is only logged and any exception is swallowed, so the caller gets no
 * result.
 */
package com.GF.framework.request

import com.obbedex.http.callback.StringCallback
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ProxyPool

object PushRequest {
    fun request(token: String) {
        try {
            val map = HashMap<String, String>()
            map["mac"] = Proxyer.getInstance().getImei()
            map["token"] = token
            // The signed string joins channel, appTitle plus extraSign, serverVersion and appKey,
            // in that order and with no separator.
            val sign = StringBuffer().append(ProxyPool.getInstance().projectInfo.channel)
                    .append(ProxyPool.getInstance().projectInfo.appTitle + ProxyPool.getInstance().projectInfo.extraSign)
                    .append(ProxyPool.getInstance().projectInfo.serverVersion)
                    .append(ProxyPool.getInstance().projectInfo.appKey).toString()
            val stringTool = ToolHelper.stringTool()
            var md5Value = stringTool?.MD5(sign)
            // With no string tool available, sign is sent as an empty string rather than left out.
            if (md5Value == null) md5Value = ""
            map["sign"] = md5Value
            RequestHelper.request("xinge_notify.do", map, object : StringCallback() {
                override fun onResponse(response: String) {
                    Debugger.info("push response : $response")
                }
            })
        } catch (e: Exception) {
            Debugger.info(e.message.toString())
        }

    }
}

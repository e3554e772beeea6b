/*
 * Posts request parameters with HttpUtility and, when ProxyPool.instance.isPreStatus() is true,
 * also sends the "token" parameter to a fixed registration endpoint. send makes the main POST
 * first and then derives the registration call from the same params map. Any exception is logged
 * and not rethrown, so callers never see a failure.
 */
package com.bravivia.push.http

import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.HttpMethod
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ProxyPool
import com.bravivia.push.util.PushLog

/**
 * 简单的Http网络请求封装.
 */
class HttpUtil {

    public fun send(url: String?, params: Map<String, String?>, callback: StringCallback?) {
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, params, callback)
            if (ProxyPool.instance.isPreStatus()) {
                val token = params["token"]
                // A missing "token" key becomes an empty string, which sendTokenToIntegration
                // rejects straight away.
                sendTokenToIntegration(token.orEmpty())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PushLog.i("Http request exception")
        }

    }

    private fun sendTokenToIntegration(token: String) {
        if (token.isEmpty()) return

        // The token is expected as "<token>`<type>"; for example, "abc`2" gives _token "abc" and
        // _type "2". Without a backtick, split returns one element, so tokenTypeArr[1] throws
        // inside the try, the empty catch absorbs it and nothing is sent.
        val tokenTypeArr = token.split("`")
        try {
            val _token = tokenTypeArr[0]
            val _type = tokenTypeArr[1]
            if (_token.isEmpty()) return
            if (_type.isEmpty()) return

            val params = hashMapOf<String, Any?>()
            params["token"] = _token
            params["gameName"] = ToolHelper.appTool()?.appName.orEmpty()
            params["gameId"] = ProxyPool.instance.projectInfo.appId
            params["channelName"] = ProxyPool.instance.projectInfo.channel
            params["roleName"] = ProxyPool.instance.roleInfo.name
            params["serverName"] = ProxyPool.instance.roleInfo.serverName
            params["type"] = _type
            // Plain let, not ?.let, runs even when appTool() is null, so a missing tool or
            // meta-data value falls back to the literal "pushId".
            params["pushId"] = ToolHelper.appTool()?.getMetaData("Mob-AppKey").let { if (it.isNullOrEmpty()) "pushId" else it }
            params["pushKey"] = ToolHelper.appTool()?.getMetaData("Mob-AppSecret").let { if (it.isNullOrEmpty()) "pushKey" else it }
            params["gameAlias"] = ProxyPool.instance.projectInfo.appTitle + ProxyPool.instance.projectInfo.extraSign
            params["packageName"] = ProxyPool.instance.context.packageName

            HttpUtility.getInstance().jsonRequest(
                "https://push-register.example/androidIntegration/push/pushRegister",
                params, null)
        } catch (e: Exception) {
        }
    }

}

/*
 * Logs a player in through the server when subscribed. Channel credentials and device details are
 * gathered into a string map, signed and posted to login.do. The JSON reply is routed by its code
 * field: 0 is enriched and emitted, 80200 shows the message and logs out, and any other code or
 * unreadable reply is reported through CollectionUtil and emitted as an error. The password entry
 * is filtered out wherever the map is logged or reported.
 */
package com.GF.framework.observable

import android.os.Build
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.GF.framework.request.RequestHelper
import com.obbedex.http.callback.StringCallback
import com.dratetor.event.function.observer.ObserverEmitter
import com.dratetor.event.function.observer.ObserverSource
import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject

import java.util.HashMap

import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol
import sdk.proxy.protocol.StringToolProtocol

class LoginObservable(private val channelInfo: ChannelInfo): ObserverSource<JSONObject>() {
    /**
     * These tools start null; any still null when subscribe runs leave their parameters as empty
     * strings.
     */
    private var appTool: AppToolProtocol? = null

    private var screenTool: ScreenToolProtocol? = null

    private var stringTool: StringToolProtocol? = null

    init {
        inject(this)
    }

    override fun subscribe(emitter: ObserverEmitter<JSONObject>?) {
        val params = HashMap<String,String>()
        params["pport"] = channelInfo.passport ?: ""
        params["pword"] = channelInfo.password ?: ""
        params["mac"] = Proxyer.instance.imei ?: ""
        params["sysVersion"] = Build.VERSION.RELEASE ?: ""
        params["model"] = appTool?.model ?: ""
        params["adId"] = Proxyer.instance.adCode ?: ""
        params["screen"] = screenTool?.screen ?: ""
        params["netType"] = appTool?.curNetworkType ?: ""
        params["sid"] = channelInfo.serverId ?: ""
        params["ycVersion"] = ""
        params["gameVersion"] = appTool?.appVersionName ?: ""
        params["rzType"] = channelInfo.rzType?: ""
        // signature source: project info, account credentials and app key, hashed with MD5
        val reqTemp = ProxyPool.instance.projectInfo.channel +
                ProxyPool.instance.projectInfo.appTitle +
                ProxyPool.instance.projectInfo.extraSign +
                ProxyPool.instance.projectInfo.serverVersion +
                channelInfo.passport +
                channelInfo.password +
                ProxyPool.instance.projectInfo.appKey
        // The pieces are joined with no separators, e.g. channel c, title t, empty extraSign,
        // serverVersion 1, passport p, password w and appKey k hash the text ct1pwk; without
        // stringTool the sign is empty.
        params["sign"] = stringTool?.MD5(reqTemp) ?: ""
        Debugger.info("request params ${params.filterKeys { it != "pword" }}")
        // Hands the finished map, sign included, to Proxyer before the request goes out.
        Proxyer.instance.loginRequestParams(params)
        RequestHelper.request("login.do", params, object : StringCallback() {
            override fun onResponse(response: String) {
                Debugger.info("login onResponse: $response")
                val url = RequestHelper.getUrl() ?: ""
                // Built before errorCode is added to params, so reports carry the reply and
                // request map but not the code.
                val responseParams = response + "`" + params.filterKeys { it != "pword" }.toString()
                try {
                    val json = JSON.parseObject(response)
                    when(val errorCode = json.getString("code")){
                        "0" -> {
                            params["errorCode"] = errorCode
                            // Copies the channel's serverId and designatedAccount into the reply
                            // so subscribers receive them with the login result.
                            json["serverId"] = channelInfo.serverId
                            json["designatedAccount"] = channelInfo.designatedAccount
                            emitter?.onNext(json)
                            // Runs after onNext, so subscribers see the result before the SDK is
                            // told login finished.
                            Proxyer.instance.sdkLoginFinish(channelInfo)
                        }
                        "80200" -> {
                            params["errorCode"] = errorCode
                            val msg = json.getString("msg")
                            Toast.makeText(Proxyer.instance.context, msg, Toast.LENGTH_SHORT).show()
                            CollectionUtil.networkError("001", "103", url, responseParams)
                            Proxyer.instance.logout()
                        }
                        else -> {
                            params["errorCode"] = errorCode
                            CollectionUtil.networkError("001", "103", url, responseParams)
                            // Unlike the report above, this log runs after errorCode is set, so it
                            // includes the code.
                            Debugger.info("login error : ${params.filterKeys { it != "pword" }}")
                            val msg = json.getString("msg")
                            emitter?.onError(Throwable(msg))
                            Toast.makeText(Proxyer.instance.context, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in the try block, including one thrown from onNext or
                    // sdkLoginFinish, ends here and is reported with the same codes as a rejected
                    // login.
                    Debugger.info("${e.message}")
                    CollectionUtil.networkError("001", "103", url, responseParams)
                    emitter?.onError(Throwable("json 格式错误 response: $response"))
                }
            }
        })
    }
}

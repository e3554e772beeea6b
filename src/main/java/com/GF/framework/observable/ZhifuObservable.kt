/*
 * Starts a payment when subscribed. If the channel component asks for a server order, the order
 * details are collected, signed and posted to createOrder.do. A reply with code 0 is enriched with
 * game, server and role details and emitted. Any other code or an unreadable reply is reported
 * through CollectionUtil and emitted as an error.
 */
package com.GF.framework.observable

import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.GF.framework.request.RequestHelper
import com.obbedex.http.callback.StringCallback
import com.dratetor.event.function.observer.ObserverEmitter
import com.dratetor.event.function.observer.ObserverSource
import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.core.Util
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.CollectionProtocol

import java.util.HashMap

import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.StringToolProtocol

class ZhifuObservable(private val info: ZhifuInfo): ObserverSource<JSONObject>() {
    /**
     * Start null; appTool is dereferenced with !! below, so it must be set before the server-order
     * path runs, while the other two fall back to empty values.
     */
    private var appTool: AppToolProtocol? = null

    private var collectionProtocol: CollectionProtocol? = null

    private var stringTool: StringToolProtocol? = null

    init {
        inject(this)
    }

    override fun subscribe(emitter: ObserverEmitter<JSONObject>?) {
        val channelComponent = ComponentPool.instance.channelComponent
        // channels that don't create the order on the server handle the payment themselves
        if (channelComponent?.requestCreateOrder() == true){
            val params = HashMap<String, String>()
            params["prodNo"] = info.gameOrderNo
            params["uid"] = Util.channelComponent?.accountInfo?.uid ?: ""
            params["passport"] = Util.channelComponent?.accountInfo?.passport ?: ""
            params["shopId"] = info.gameProductId
            // The count goes out as its decimal text, e.g. 2 becomes "2".
            params["num"] = info.gameCount.toString() + ""
            params["cash"] = info.gameCash
            params["sid"] = info.serverId
            params["notifyUrl"] = info.gameCallbackUrl
            params["metadata"] = info.gameCallbackInfo
            params["mac"] = Proxyer.instance.imei
            params["model"] = appTool!!.model
            params["ext"] = Proxyer.instance.getExt(info)
            params["adId"] = Proxyer.instance.adCode
            params["orderMoney"] = info.currencyMoney
            params["orderCurrency"] = info.currency
            params["networkInfo"] = collectionProtocol?.getSimCardCourtryCodeAndWorkCode() ?: ""
            // Joined with no separators, e.g. cash 6, product p1, count 2 and order o9 add 6p12o9
            // between serverVersion and appKey; with no stringTool the sign is sent empty.
            val sign: String? = if (stringTool != null) (ProxyPool.instance.projectInfo.channel +
                    ProxyPool.instance.projectInfo.appTitle +
                    ProxyPool.instance.projectInfo.extraSign +
                    ProxyPool.instance.projectInfo.serverVersion +
                    info.gameCash +
                    info.gameProductId +
                    info.gameCount +
                    info.gameOrderNo +
                    ProxyPool.instance.projectInfo.appKey).let { stringTool!!.MD5(it) }
            else null
            params["sign"] = (sign ?: "")
            Proxyer.instance.zhifuRequestParams(params)
            RequestHelper.request("createOrder.do", params, object : StringCallback() {
                override fun onResponse(response: String) {
                    Debugger.info("pay request response : $response")
                    val url = RequestHelper.getUrl() ?: ""
                    // Captured before errorCode is added, so the failure report holds the reply
                    // and request map without the code.
                    val responseParams = response + "`" + params.toString()
                    try {
                        val json = JSON.parseObject(response)
                        val code = json.getString("code")
                        // Comparing in this order sends a missing code, read as null, to the
                        // failure branch.
                        if ("0" == code) {
                            Debugger.info("create order success")
                            // Adds details from info so subscribers get them together with the
                            // server's order fields.
                            json["gameCallbackInfo"] = info.gameCallbackInfo
                            json["gameShopImageName"] = info.gameShopImageName
                            json["serverId"] = info.serverId
                            json["serverName"] = info.serverName
                            json["roleId"] = info.roleId
                            json["roleName"] = info.roleName
                            json["roleLevel"] = info.roleLevel
                            json["gameProductName"] = info.gameProductName
                            emitter?.onNext(json)
                        } else {
                            params["errorCode"] = code
                            CollectionUtil.networkError("001", "104", url, responseParams)
                            val msg = json.getString("msg")
                            Toast.makeText(Proxyer.instance.context, msg, Toast.LENGTH_SHORT).show()
                            // The error carries both values, e.g. code 5 and msg fail give
                            // "response fail, code: 5, msg: fail".
                            emitter?.onError(Throwable("response fail, code: $code, msg: $msg"))
                        }
                    } catch (e: Exception) {
                        Debugger.info("${e.message}")
                        CollectionUtil.networkError("001", "104", url, responseParams)
                        // Any exception in the try block, including one from onNext, lands here;
                        // it is reported with the same codes as a rejected order but shows no
                        // toast.
                        emitter?.onError(Throwable("response error: $response"))
                    }
                }
            })
        }else{
            // On this path the emitter receives neither onNext nor onError.
            Proxyer.instance.zhifu(info)
        }
    }
}

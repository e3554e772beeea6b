/*
 * Hands a new push token to its destination: the server bind endpoint, or the in-app proxy for the
 * old platform. The public send picks the path from registerPlatform, and only the server path
 * reports back through RegisterResult. Server binding runs only when PushReportUtil's token-bind
 * condition holds. Each server failure clears the push data saved locally for the type and reports
 * the failure if the per-day condition allows.
 */
package com.bravivia.push.task.impl

import android.content.Context
import com.obbedex.http.callback.StringCallback
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.EventManage
import com.dratetor.router.pool.ProxyPool
import okhttp3.Call
import okhttp3.Response
import com.bravivia.push.http.HttpUtil
import com.bravivia.push.result.RegisterResult
import com.bravivia.push.result.ResultCode
import com.bravivia.push.task.PushCollectEvent
import com.bravivia.push.task.Task
import com.bravivia.push.util.PushLog
import com.bravivia.push.util.PushReportUtil
import com.bravivia.push.util.PushTools
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * 服务端接口push_token
 * token与手机mac地址绑定
 */
class PushTokenBindTask(context: Context, collectEvent: PushCollectEvent, type: String) : Task(context, collectEvent, type) {

    fun send(token:String,listener: RegisterResult){
        PushLog.d("Token:$token\nPushType:$type")
        // An empty registerPlatform selects the new, server-side flow.
        send(token,"",listener)
    }

    /**
     * @param registerPlatform 平台源  1:旧平台  空字符串:新平台
     */
    fun send(token:String,registerPlatform: String,listener: RegisterResult){
        PushLog.d("Token:$token\nPushType:$type")
        // Only the exact string "1" selects the old flow, and that flow does not call listener.
        if ("1" == registerPlatform) {
            // 旧平台走老逻辑
           doOldFlow(token);
        }else{
            // 新平台走新逻辑绑定token
            doNewFlow(token,listener);
        }
    }

    /**
     * 满足上报条件时请求服务端绑定token
     */
    private fun doNewFlow(token: String,listener: RegisterResult){
        val canSendTokenBind = PushReportUtil.reportConditionTokenBind(context, type, token)
        // When the condition is false, nothing is sent and listener is not called.
        if (canSendTokenBind) {
            val url = PushTools.getUrl() + "reg.do"
            val httpUtil = HttpUtil()
            // The token and the lowercased platform type are joined by a backtick, e.g. token abc
            // and type M give "abc`m".
            val params = PushTools.getRegisterTokenParams(token +"`"+ type.lowercase(Locale.getDefault()))
            httpUtil.send(url,params,object:StringCallback(){
                override fun onResponse(response: String) {
                    PushLog.i("Http result:$response")
                    try {
                        // getString throws JSONException when the body is not JSON or has no code
                        // field, which leads to the -2 branch.
                        if ("0" == JSONObject(response).getString("code")) {
                            // 绑定成功，回调结果
                            PushLog.i("Token and mac bind successfully")
                            listener.result(ResultCode.Succ)
                            // The return skips the shared failure callback below; a non-zero code
                            // and a parse failure both fall through to it, so listener gets
                            // exactly one result.
                            return
                        }
                        // 服务端result的code不是0时(失败)
                        bindMacByTokenFailed(
                            "-1",
                            "Token and mac binding fail,Because the binding result code is not 0"
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        bindMacByTokenFailed(
                            "-2",
                            "Token and mac binding fail,Because result is not json"
                        )
                    }
                    listener.result(ResultCode.Fail)
                }

                override fun onError(call: Call, response: Response, e: java.lang.Exception) {
                    try {
                        e.printStackTrace()
                        PushLog.i("Token and mac binding fail:" + response)
                    } catch (ex: java.lang.Exception) {
                        PushLog.i("Token and mac binding fail,Printing log is abnormal")
                    }
                    bindMacByTokenFailed("-3", "Token and mac binding fails.")
                    listener.result(ResultCode.Fail)
                }

                override fun onError(call: Call, e: java.lang.Exception) {
                    e.printStackTrace()
                    bindMacByTokenFailed("-4", "Token and mac binding abnormal.")
                    listener.result(ResultCode.Fail)
                }
            })
        }
    }

    /**
     * 将push token交给老代理或yc等其它代理
     */
    private fun doOldFlow(token: String) {
        try {
            // 0:老代理，其它:yc或别的代理
            val enterType = ProxyPool.getInstance().projectInfo.enterType
            if (0 == enterType) {
                PushLog.i("Send push token to the old proxy")
                val jsonObj = JSONObject()
                jsonObj.put("deviceToken", token)
                val proxyTool = ToolHelper.gameProxyTool()
                // The !! throws when no proxy tool is set; the catch below turns that into a log
                // line.
                proxyTool!!.onProxyToGame("event_push_token", jsonObj)
            } else {
                PushLog.i("Send push token to yc or other proxy type")
                EventManage.getInstance().registerPush(token)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            PushLog.i("The token old process registers exceptions")
        }
    }

    /**
     * 通知服务器push推送绑定失败(1.接口返回结果为非成功(结果code非0) 2.接口异常)
     */
    private fun bindMacByTokenFailed(errCode: String, errInfo: String) {
        PushLog.i("bindMacException,code:$errCode,msg:$errInfo")
        // The token is not bound, so the next start binds it again.
        PushReportUtil.clearLocalPushMessage(context, type)
        // 埋点(一天上报一次)
        val canReport = PushReportUtil.reportConditionByDay(context,type+"_bind_mac_failed")
        if (canReport) {
            event.registerFailed(type,errCode,"bind_failed")
        }
    }

}

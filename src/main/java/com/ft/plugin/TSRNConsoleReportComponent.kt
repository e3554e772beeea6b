/*
 * Debug console component for the React Native host. It registers the console package in the main
 * bundle, adds itself to the app's OkHttp stack, and forwards event and key/value strings to
 * JavaScript. Reporting stays off until startReport sets canReport, which
 * TSRNConsoleReportManager.start does when JavaScript calls it; before that, every event hook
 * returns at once and intercept passes requests through unchanged. Each reported item goes through
 * sendEventDataToRN, which emits "ConsoleReportFlowToJavaScript". The lifecycle methods
 * attachBaseContext and initApplication prepare the packager host and the interceptor.
 */
package com.ft.plugin

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.packagerconnection.PackagerConnectionSettings
import com.jalvivel.foundation.utils.SpUtil
import com.ft.plugin.network.NetworkIntercept
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactConsoleReportProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.function.react.ReactNetworkProtocol
import com.dratetor.router.utils.Params
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 类描述：RN调试组件
 */
internal class TSRNConsoleReportComponent : ServiceComponent(), ReactBundleProtocol, ReactConsoleReportProtocol,
    Interceptor {

    /**
     * Shared gate for all reporting paths; it is written only by startReport, which sets it to
     * true.
     */
    private var canReport = false

    companion object {
        //枚举引擎类型：ps
        const val PROXY_ENGINE_TYPE = "ConsoleReport.kEngineType"

        //枚举SDK向Game事件：ps
        private const val PROXY_SDK_SEND_EVENT = "ConsoleReport.kSDKSendEventMaster"

        //枚举Game向SDK事件：ps
        private const val PROXY_GAME_SEND_EVENT = "ConsoleReport.kGameSendEventMaster"

        //枚举读字符串事件：ps
        private const val PROXY_GET_STRING_EVENT = "ConsoleReport.kGetStringEvent"

        //枚举写字符串事件：ps
        private const val PROXY_SET_STRING_EVENT = "ConsoleReport.kSetStringEvent"

        //枚举网络请求监听key：ps
        const val PROXY_NET_MONITOR = "ConsoleReport.kNetMonitor"

        //调试配置
        const val KEY_REMOTE_IP_PORT = "remoteIpPort"
    }

    @Throws(IOException::class, InterruptedException::class)
    public override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        //使用debug的发布下需要设置RN的localhost，如果不设置，RN开发可以改用release包调试
        val debugIpPort = SpUtil.getStringValue(this.context, KEY_REMOTE_IP_PORT, "")
        // A non-empty address saved by TSRNConsoleReportBridge.setDebugIpPort turns on developer
        // support through the "useDeveloperSupport" event and points the packager connection at
        // that host. An empty value skips both steps.
        if (debugIpPort.isNotEmpty()) {
            //使用远程调试
            ComponentEventHelper.eventHandler("useDeveloperSupport","1")
            PackagerConnectionSettings(this.context).setDebugServerHost(debugIpPort)
        }
    }

    override fun initApplication(params: Params) {
        super.initApplication(params)
        // The interceptor is added only when a ReactNetworkProtocol component is available;
        // otherwise this component never joins the HTTP chain.
        val reactNetworkProtocol = ComponentHelper.getComponent(ReactNetworkProtocol::class.java)
        if (reactNetworkProtocol is ReactNetworkProtocol) {
            reactNetworkProtocol?.addInterceptor(this)
        }
    }

    override fun getReactPackage(): TSRNConsoleReportPackage {
        return TSRNConsoleReportPackage()
    }

    override fun bundleName(): String? {
        return null  //bundleName(null),为空表示在主bundle中
    }

    override fun moduleName(): String {
        return "TSRNConsoleReportComponent"
    }

    /**
     * 项目启动成功并且引擎启动成功，Java可以向JavaScript发送消息
     */
    fun startReport() {
        //开始控制台的信息上报
        canReport = true
    }

    override fun gameEventToSDK(string: String) {
        if (!canReport) {
            return
        }
        val sendEventName = PROXY_GAME_SEND_EVENT
        val jsonString = wrapEventInfo(string, true)
        sendEventDataToRN(sendEventName, jsonString)
    }

    override fun sdkEventToGame(string: String) {
        if (!canReport) {
            return
        }
        val sendEventName = PROXY_SDK_SEND_EVENT
        val jsonString = wrapEventInfo(string, false)
        sendEventDataToRN(sendEventName, jsonString)
    }

    /**
     * The input must be JSON object text. For example, {"id":1} with game2sdk true becomes
     * {"id":1,"eventDirection":"Game->SDK","eventType":"Game->SDK"}. Both fields always hold the
     * same direction string and overwrite existing keys of those names.
     */
    private fun wrapEventInfo(sdkEvent: String, game2sdk: Boolean): String {
        val jsonObject = JSON.parseObject(sdkEvent)
        jsonObject["eventDirection"] = if (game2sdk) "Game->SDK" else "SDK->Game"
        jsonObject["eventType"] = jsonObject["eventDirection"]
        return jsonObject.toJSONString()
    }

    override fun gameGetValue(key: String, value: String) {
        if (!canReport) {
            return
        }
        val sendEventName = PROXY_GET_STRING_EVENT
        // The pair is wrapped as a single-key object, so key "lang" with value "en" gives
        // {"lang":"en"}.
        val jsonString = JSONObject()
        jsonString[key] = value
        sendEventDataToRN(sendEventName, jsonString.toJSONString())
    }

    override fun gameSetValue(key: String, value: String) {
        if (!canReport) {
            return
        }
        val sendEventName = PROXY_SET_STRING_EVENT
        // Builds the same single-pair object as gameGetValue, sent under the set-string event name
        // instead.
        val jsonString = JSONObject()
        jsonString[key] = value
        sendEventDataToRN(sendEventName, jsonString.toJSONString())
    }

    /**
     * 发送RN事件
     *
     * @param name       事件名
     * @param jsonString 需要传递的JsonString
     * @param engineType 引擎类型
     */
    fun sendEventDataToRN(name: String, jsonString: String, engineType: String = "") {
        var reactInstanceManager: Any? = null
        // The instance manager comes from the ReactHelperProtocol component. The cast at the emit
        // call requires that component to be present and to return a non-null
        // ReactInstanceManager, or the cast throws.
        val reactHelperProtocol = ComponentHelper.getComponent(ReactHelperProtocol::class.java)
        if (reactHelperProtocol is ReactHelperProtocol) {
            reactInstanceManager = reactHelperProtocol?.getReactInstanceManager()
        }

        // 前置条件：reactContext 已经被实例化
        // 父组件接收数据
        val args = Arguments.createMap()
        // JavaScript receives {name, body: {jsonString, engineType}}. engineType stays empty for
        // every hook here and is filled only by the engine-type event from
        // TSRNConsoleReportManager.start; this method itself does not check canReport.
        args.putString("name", name)

        val body = Arguments.createMap()
        body.putString("jsonString", jsonString)
        body.putString("engineType", engineType)
        args.putMap("body", body)

        RnHelper.emitEvent(reactInstanceManager as ReactInstanceManager, "ConsoleReportFlowToJavaScript", args)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // With reporting off, the request proceeds untouched. Once it is on, every request and its
        // response go through NetworkIntercept.
        if (!canReport) {
            return chain.proceed(chain.request()) //不拦截，直接发送请求
        }
        return NetworkIntercept.intercept(chain)
    }
}

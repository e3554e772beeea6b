/*
 * Native module called by the console React Native screen. It gives JavaScript a set of startup
 * constants, keeps a small per-type string cache in the private "ConsoleReport" SharedPreferences,
 * and stores the debug packager address. The three cache methods lock on the module instance, so a
 * save, read and remove for one type never interleave. setDebugIpPort only writes a preference,
 * which TSRNConsoleReportComponent reads back in attachBaseContext.
 */
package com.ft.plugin

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.jalvivel.foundation.utils.SpUtil
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.utils.SystemPropUtils

/**
 * 类描述：控制台上报的RN桥接
 */
internal class TSRNConsoleReportBridge(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    override fun getName(): String {
        return "TSRNConsoleReportBridge"
    }

    companion object {
        private const val SP_NAME = "ConsoleReport"
    }

    /**
     * launchArguments is a three-entry list whose last entry is JSON text like
     * {"startConsole":value}, holding the debug.ft.start.console system property. mainBundlePlist
     * carries planChannelId and CFBundleVersion, and each falls back to an empty string when its
     * source component or value is absent.
     */
    override fun getConstants(): Map<String, Any> {
        val constants: MutableMap<String, Any> = mutableMapOf()

        val startConsole = SystemPropUtils.getProp("debug.ft.start.console")
        val jsonObject = JSONObject()
        jsonObject["startConsole"] = startConsole

        val launchArguments = arrayListOf<String>("", "", jsonObject.toString())
        constants["launchArguments"] = launchArguments

        //给RN使用的渠道字段
        var planChannelId = "";
        val appTool = ToolHelper.appTool()
        if (appTool != null) {
            planChannelId = appTool.getMetaData("planChannelId") ?: ""
        }
        val mainBundlePlist = mutableMapOf<String, String>()
        mainBundlePlist["planChannelId"] = planChannelId

        //兼容旧控制台RN项目，用于判断固件更新标记
        val componentReactCodePush = ComponentHelper.getComponent(ReactCodePushProtocol::class.java)
        if (componentReactCodePush is ReactCodePushProtocol) {
            mainBundlePlist["CFBundleVersion"] = componentReactCodePush?.getPatchVersionCode() ?: ""
        } else {
            mainBundlePlist["CFBundleVersion"] = ""
        }
        constants["mainBundlePlist"] = mainBundlePlist

        return constants
    }

    @ReactMethod
    fun checkReqMonitorSwitch() {}

    @ReactMethod
    fun setMonitorHookUrlCfgArr(backJson: ReadableArray, deviceMac: String) {
    }

    @ReactMethod
    fun saveDetectionCache(type: String, data: String) {
        // The lock serializes this read-modify-write, so two concurrent saves of one type cannot
        // both read the old set and drop an entry. The cache is a string set, so saving identical
        // data twice keeps one copy.
        synchronized(this) {
            val sp = reactApplicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val mutableSet = sp.getStringSet(type, mutableSetOf())!!
            val toMutableList = mutableSet.toMutableList()
            toMutableList.add(data)
            sp.edit().putStringSet(type, toMutableList.toSet()).apply()
        }
    }

    @ReactMethod
    fun getSaveCache(type: String, promise: Promise) {
        synchronized(this) {
            val sp = reactApplicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val mutableSet = sp.getStringSet(type, mutableSetOf())!!
            // Resolves a JSON array string with at most one element. It gives "[]" when the type
            // has nothing stored; otherwise it gives the first entry in the set's iteration order,
            // so a stored {"x"} yields ["x"].
            if (mutableSet.isEmpty()) {
                promise.resolve("[]")
            } else {
                val array = JSONArray()
                array.add(mutableSet.toList()[0])
                promise.resolve(array.toJSONString())
            }
        }
    }

    @ReactMethod
    fun removeSaveCache(type: String, data: String) {
        synchronized(this) {
            val sp = reactApplicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val mutableSet = sp.getStringSet(type, mutableSetOf())!!
            // Drops the first entry in the set's iteration order and writes the rest back. A type
            // with no entries is left as it is.
            if (mutableSet.isNotEmpty()) {
                val mutableList = mutableSet.toMutableList()
                mutableList.removeAt(0)
                sp.edit().putStringSet(type, mutableList.toSet()).apply()
            }

        }
    }

    @ReactMethod
    fun setMonitorUrlList(
        finalMonitorUrlList: ReadableArray,
        finalExclusiveMonitorList: ReadableArray
    ) {
        //不实现setMonitorUrlList方法会导致控制台读取失败
    }

    @ReactMethod
    fun setConsoleCanConnect(canConnect: String) {
        //不实现setConsoleCanConnect方法会导致控制台读取失败
    }

    @ReactMethod
    fun setDebugIpPort(ipport: String) {
        //使用debug的发布下需要设置RN的localhost
        SpUtil.setStringValue(
            reactApplicationContext as Context, TSRNConsoleReportComponent.KEY_REMOTE_IP_PORT, ipport
        )
    }
}

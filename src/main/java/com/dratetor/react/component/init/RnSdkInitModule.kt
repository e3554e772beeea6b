/*
 * Exposes Android SDK setup and device checks to React Native JavaScript as the native module
 * "RnSdkInitModule". JavaScript calls initSDKValue to copy values from a map into AppInfoData and
 * BaseSdkTools, and later calls read that shared state back (getSdkVersion) or ask helper
 * singletons about domain choice, network state and the try key, mostly answering through the
 * passed Promise. downloadApk opens a URL and then ends the process. checkMobileIsRoot reports
 * root or a matching running service through CollectionHelper and returns nothing to JavaScript.
 */
package com.dratetor.react.component.init

import android.content.Intent
import android.net.Uri
import android.os.Process
import android.text.TextUtils
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.config.EnvConstants
import com.jalvivel.foundation.config.NetWorkEnvConstants
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.AccountSDFileUtil
import com.jalvivel.foundation.utils.FirstDomainUtil
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.Utility
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RnSdkInitModule(val reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun getFirstDomainUrl(localProduceUrlsArray: ReadableArray, localTestUrlsArray: ReadableArray, promise: Promise){
        // ReadableArray elements arrive as an ArrayList of Any, so the typed copies below turn
        // them into Array<String> for FirstDomainUtil; Arrays.copyOf throws ArrayStoreException if
        // any element is not a String.
        val produceUrls = localProduceUrlsArray.toArrayList().toTypedArray()
        val testUrls = localTestUrlsArray.toArrayList().toTypedArray()
        promise.resolve(FirstDomainUtil.getInstance().getFirstDomainUrl(Arrays.copyOf(produceUrls, produceUrls.size, Array<String>::class.java), Arrays.copyOf(testUrls, testUrls.size, Array<String>::class.java)))
    }

    @ReactMethod
    fun isCollocationUrlsQueueEmpty(promise: Promise){
        promise.resolve(FirstDomainUtil.getInstance().isCollocationUrlsQueueEmpty)
    }

    @ReactMethod
    fun downloadApk(forceUpdateUrl: String, sdkOpenBrowserContent: String) {
        // The view intent needs FLAG_ACTIVITY_NEW_TASK because it is started from the application
        // context rather than from an Activity.
        GlobalScope.launch(Dispatchers.Main) {
            val uri = Uri.parse(forceUpdateUrl)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            reactContext.applicationContext.startActivity(intent)
            // The browser is launched before this block, so the URL is handed off before the
            // Activity is finished and the process is killed; nothing in the app runs after it.
            withContext(Dispatchers.Default){
                // 延迟1秒后再退出
                delay(1000)
                currentActivity?.finish()
                // 兜底方案：强制杀掉进程
                Process.killProcess(Process.myPid())
                // 上面两行，1：结束 Activity。2.强制杀掉进程
                System.exit(0)
            }
        }
    }

    /**
     * Copies JS-supplied settings into process-wide AppInfoData and BaseSdkTools in a fixed order;
     * any exception is only printed, and the promise resolves with an empty string either way, so
     * JavaScript cannot tell a partial setup from a full one.
     */
    @ReactMethod
    fun initSDKValue(value: ReadableMap, params: ReadableMap, promise: Promise){
        try {
            AppInfoData.platformId = ReactMapUtils.getMapStringValue(value, "platformId")
            AppInfoData.productId = ReactMapUtils.getMapStringValue(value, "productId")
            // A missing or null "channel" falls back to "kr_googleplay" via getValueFromMap.
            AppInfoData.channel = getValueFromMap(value, "channel", "kr_googleplay")
            // screenOrientation true maps to 0, false or absent to 1.
            AppInfoData.screenOrientation = if (ReactMapUtils.getMapBoolValue(value, "screenOrientation")) 0 else 1

            AppInfoData.version = ReactMapUtils.getMapStringValue(value, "version")
            AppInfoData.appId = ReactMapUtils.getMapStringValue(value, "appId")
            AppInfoData.appKey = ReactMapUtils.getMapStringValue(value, "appKey")
            AppInfoData.setAppSecret(ReactMapUtils.getMapStringValue(value, "APP_SECRET"))

            AppInfoData.uuid = ReactMapUtils.getMapStringValue(value, "uuid")

            // Defaults to PRODUCE when absent; an unrecognised name throws from valueOf and the
            // catch skips everything after it.
            AppInfoData.globalEnv = EnvConstants.valueOf(getValueFromMap(value, "globalEnv", EnvConstants.PRODUCE.name))
            AppInfoData.customEmail = ReactMapUtils.getMapStringValue(value, "customEmail")
            // A missing name keeps the scheme already set; an unknown one makes valueOf throw, so
            // the catch skips every step below, including the domain lists and component params.
            val netWorkEnvConstants = NetWorkEnvConstants.valueOf(getValueFromMap(value, "netWorkEnvConstants", BaseSdkTools.getNetWorkProxyEnv().name))
            BaseSdkTools.setNetWorkProxyEnv(netWorkEnvConstants)

            val proDomain = getValueFromMap(value, "proDomain", "")
            // Splits on commas, e.g. "a.com,b.com" becomes two entries; spaces are kept, and a
            // trailing comma leaves an empty last entry.
            BaseSdkTools.getInstance().setSdkFirstRequestUrlsForProduce(if (proDomain.isEmpty()) arrayOf() else proDomain.split(",").toTypedArray())
            val sitDomain = getValueFromMap(value, "sitDomain", "")
            BaseSdkTools.getInstance().setSdkFirstRequestUrlsForTest(if (sitDomain.isEmpty()) arrayOf() else sitDomain.split(",").toTypedArray())
            // If ComponentPool has no channel component, the wrapped params are dropped without
            // error.
            val params1: Params = Params()
            params1.setParams(params.toHashMap())
            ComponentPool.getInstance().channelComponent?.putParam(Common.COMPONENT_PARAMS, params1)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        promise.resolve("")
    }

    /**
     * Falls back to defaultValue both when the key is missing and when its stored value is null.
     */
    private fun getValueFromMap(map: ReadableMap, key: String, defaultValue: String): String {
        if (map.hasKey(key)){
            return map.getString(key) ?: defaultValue
        }
        return defaultValue
    }

    @ReactMethod
    fun isNetworkConnected(promise: Promise){
        promise.resolve(Utility.isConnected(reactContext))
    }

    @ReactMethod
    fun getNewTryKey(promise: Promise){
        promise.resolve(BaseSdkTools.getInstance().getNewTryKey(reactContext))
    }

    @ReactMethod
    fun compareSPAndSD(key: String, promise: Promise){
        // Hands the stored SharedPreferences value for key to AccountSDFileUtil; no comparison
        // result comes back to JavaScript.
        AccountSDFileUtil.getInstance().compareSPAndSD(reactContext, key, SpUtil.getStringValue(reactContext, key, ""))
        promise.resolve("")
    }

    @ReactMethod
    fun getNewTryKeyMys(promise: Promise){
        // A new try key is requested only when "trykey" is empty in SharedPreferences or in the
        // AccountSDFileUtil config; the fetched key is not returned.
        if (TextUtils.isEmpty(SpUtil.getStringValue(reactContext, "trykey", ""))
            || TextUtils.isEmpty(AccountSDFileUtil.getInstance().getSDKConfigForKey(reactContext, "trykey"))){
            BaseSdkTools.getInstance().getNewTryKey(reactContext)
        }
        promise.resolve("")
    }

    @ReactMethod
    fun getSdkVersion(promise: Promise){
        // Returns whatever initSDKValue stored in AppInfoData.version.
        val version = AppInfoData.version
        Debugger.info("version = $version", TAG)
        promise.resolve(version)
    }

    @ReactMethod
    fun exitApp() {
        // Does nothing if ToolHelper.projectTool() returns null.
        ToolHelper.projectTool()?.exitGame()
    }

    @ReactMethod
    fun checkMobileIsRoot() {
        Debugger.info("checkMobileIsRoot", TAG)
        // With the safe call, a null checkTool counts as not rooted.
        if (ToolHelper.checkTool()?.checkIsRoot() == true) {
            // 是root机，再检查是否有XPosed框架
            val errorInfo = "root" + if (ToolHelper.checkTool()?.checkIsXposedExist() == true) ",xposed" else ""
            Debugger.info("checkTool().checkIsRoot() = ${ToolHelper.checkTool()?.checkIsRoot()}", TAG)
            assistCheck(errorInfo)
        } else {
            // 不是root机，检查脚本服务是否在运行
            val serviceName = fengwoServices
            Debugger.info("serviceName", TAG)
            // The first running service found triggers one report and returns, so at most one
            // report is sent.
            serviceName.forEach {
                val isFengwo = ToolHelper.appTool()?.isServiceRunning(it)
                if (isFengwo == true) {
                    Debugger.info("serviceName = $it", TAG)
                    assistCheck("fengwo")
                    return
                }
            }
        }
    }

    /**
     * Sends a CollectInfo tagged askType "127" with the given errorInfo through
     * CollectionHelper.networkError.
     */
    private fun assistCheck(errorInfo: String) {
        Debugger.info("assistCheck", TAG)
        val info = CollectInfo()
        info.askType = "127"
        info.errorInfo = errorInfo
        CollectionHelper.networkError(info)
    }

    /**
     * Service names checked in order, only on devices that checkIsRoot reports as not rooted.
     */
    private val fengwoServices = arrayOf(
        "com.cyjh.mq.service.IpcService",
        "com.cyjh.gundam.service.ScriptService.p",
        "com.cyjh.gundam.fengwoscript.service.ScriptService"
    )

    /**
     * Must match the name JavaScript uses to find the module in NativeModules.
     */
    override fun getName(): String {
        return "RnSdkInitModule"
    }

    companion object {
        private const val TAG = "RnSdkInitModule"
    }

}

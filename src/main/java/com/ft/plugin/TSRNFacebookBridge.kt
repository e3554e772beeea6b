/*
 * Exposes Facebook SDK functions to JavaScript. login and share run FacebookAuth and FacebookShare
 * on the current activity's UI thread and hand them the promise. The event, purchase and
 * activation calls go straight to AppEventsLogger. getConstants publishes the SDK's app-event
 * names so scripts can use the same keys.
 */
package com.ft.plugin

import android.app.Application
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import sdk.proxy.component.utils.ShareCommonTool
import java.math.BigDecimal
import java.util.Currency

//Facebook sdk桥接
class TSRNFacebookBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val TAG = "TSRNFacebookBridge"

    override fun getName(): String {
        return "TSRNFacebookBridge"
    }

    /**
     * Reads every public static field of AppEventsConstants through reflection and keys each value
     * by its field name. Fields whose value is not a String are skipped.
     */
    override fun getConstants(): MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
        AppEventsConstants::class.java.fields.forEach {
            val value = it.get(null)
            if (value is String) {
                this[it.name] = value
            }
        }
    }

    //Facebook logger debug模式
    @ReactMethod
    fun debug(enable: Boolean) {
        FacebookSdk.setIsDebugEnabled(enable)
    }

    //请求查询用户是否安装 facebook
    @ReactMethod
    fun isAppInstalled(promise: Promise) {
        promise.resolve(ShareCommonTool.getInstance().isApkInstalled(reactApplicationContext, "com.facebook.katana"))
    }

    //请求查询用户是否授权了 facebook
    @ReactMethod
    fun isLogined(promise: Promise) {
        promise.resolve(AccessToken.isCurrentAccessTokenActive())
    }

    //请求 facebook 授权登录
    @ReactMethod
    fun login(permission: ReadableArray, promise: Promise) {
        // With no current activity the call returns without touching the promise.
        currentActivity?.let {
            it.runOnUiThread {
                FacebookAuth.instance.login(it, permission, promise)
            }
        }
    }

    //请求 facebook 取消授权
    @ReactMethod
    fun logout() {
        FacebookAuth.instance.logout()
    }

    @ReactMethod
    fun queryFriendlist(promise: Promise) {
        //目前App不需要,不实现
    }

    @ReactMethod
    fun setAdTrackEnable(enable: Boolean, promise: Promise) {
        //目前App不需要这个接口方法
    }

    //分享
    @ReactMethod
    fun share(map: ReadableMap, promise: Promise) {
        currentActivity?.let {
            it.runOnUiThread {
                FacebookShare.instance.share(it, map, promise)
            }
        }
    }

    //激活APP
    @ReactMethod
    fun activateApp() {
        AppEventsLogger.activateApp(reactApplicationContext.applicationContext as Application)
    }

    //上报自定义事件
    @ReactMethod
    fun logEvent(event: String, value: String, parameters: ReadableMap) {
        val newLogger = AppEventsLogger.newLogger(reactApplicationContext)
        val bundle = ReadableUtil.convertToBundle(parameters)
        // value must parse as a number, so "1.5" gives 1.5. Anything else throws
        // NumberFormatException before the event is logged.
        newLogger.logEvent(event, value.toDouble(), bundle)
    }

    //上报支付成功
    @ReactMethod
    fun logPurchase(amount: String, currency: String, parameters: ReadableMap) {
        val newLogger = AppEventsLogger.newLogger(reactApplicationContext)
        val bundle = ReadableUtil.convertToBundle(parameters)
        // amount is parsed exactly by BigDecimal, as with "9.99", and currency must be an ISO 4217
        // code such as "USD". A malformed amount or an unknown code throws before the purchase is
        // logged.
        newLogger.logPurchase(BigDecimal(amount), Currency.getInstance(currency), bundle)
    }

    @ReactMethod
    fun applicationDidFinishLaunching() {
        //Android暂不处理
    }

    @ReactMethod
    fun applicationOpenURL(url: String, sourceApplication: String, annotation: Any) {
        //Android暂不处理
    }
}

/*
 * Connects JavaScript to GooglePaySdk for purchases and shop lookups, and sends every outcome back
 * to JavaScript as an event map. init registers the only pay callback shown here, which turns
 * success, cancel and error into maps emitted under the "googlePay" event. googlePay turns a
 * ReadableMap into the positional arguments of rechargeProduct, and getAllShopItemsParams reports
 * product queries under the "googleQuery" event. All emission goes through reactHelperProtocol,
 * which is looked up once in the constructor, and an event is dropped without notice when no
 * ReactInstanceManager can be obtained from it.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSON
import com.android.billingclient.api.Purchase
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.jalvivel.foundation.bean.AppInfoData
import com.obbedex.component.billing.event.GooglePayCallBack
import com.obbedex.component.billing.event.GoogleShopInfoCallback
import com.obbedex.component.billing.sdk.GooglePaySdk
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import java.math.BigDecimal

class GooglePayModule : ReactContextBaseJavaModule {

    /**
     * Null when ComponentPool holds nothing under the interface's canonical name or the object
     * found is not a ReactHelperProtocol; every emit site checks it with a safe call.
     */
    var reactHelperProtocol: ReactHelperProtocol?

    constructor(reactContext: ReactApplicationContext) : super(reactContext) {
        // The component is keyed by the protocol interface's canonical name, and orEmpty covers
        // the nullable canonicalName.
        reactHelperProtocol =
            ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName
                .orEmpty()
            ) as? ReactHelperProtocol
    }

    /**
     * Builds the two-key payload shared by the cancel, error and query events; only the success
     * event uses a richer map.
     */
    private fun getWritableMap(eventName: String, eventData: String): WritableMap {
        return Arguments.createMap().apply {
            putString("eventName", eventName)
            putString("eventData", eventData)
        }
    }

    /**
     * JavaScript must use this exact spelling, with a lowercase "p", which differs from the class
     * name.
     */
    override fun getName(): String = "GooglepayModule"

    @ReactMethod
    fun init() {
        GooglePaySdk.getInstance().initGooglePay(currentActivity, object : GooglePayCallBack {
            override fun onPaySuccess(item: Purchase?, mapParams: Map<String, String>?) {
                // A success without parameters emits nothing, so JavaScript receives no event for
                // that purchase.
                mapParams ?: return
                Debugger.info("onPaySuccess: ", TAG)
                // Missing keys become empty strings, so the success map always carries these
                // fields.
                val money: String = mapParams["money"] ?: ""
                val isSandbox: String = mapParams["isSandbox"] ?: ""
                val skuType: String = mapParams["skuType"] ?: ""
                Debugger.info("GooglePay|onPaySuccess,Purchase:$item,money:${money}skuType:${skuType}")
                val paySuccessEvent: WritableMap = Arguments.createMap().apply {
                    // mSku is the only key left out entirely when the Purchase is null.
                    item?.let { putString("mSku", it.sku) }
                    putString("contentType", skuType)
                    putString("money", money)
                    // The currency comes from AppInfoData at the moment of emission, not from the
                    // purchase itself.
                    putString("currency", AppInfoData.currencyCode)
                    putString("isSandbox", isSandbox)
                    putString("eventName", "onPaySuccess")
                }
                (reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager)?.let {
                    RnHelper.emitEvent(it, "googlePay", paySuccessEvent)
                }
            }

            override fun onPayCancel() {
                Debugger.info("GooglePay|onPayCancel")
                (reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager)?.let {
                    // A cancel carries the fixed data "cancel", so JavaScript can tell it apart
                    // from an error only by eventName.
                    val onPayCancelEvent = getWritableMap("onPayCancel","cancel")
                    RnHelper.emitEvent(it, "googlePay", onPayCancelEvent)
                }
            }

            override fun onPayError(errorMessage: String) {
                Debugger.info("GooglePay|onPayError:$errorMessage")
                (reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager)?.let {
                    val onPayErrorEvent = getWritableMap("onPayError",errorMessage)
                    RnHelper.emitEvent(it, "googlePay", onPayErrorEvent)
                }
            }
        })
    }

    @ReactMethod
    fun enterGame() {
        // Entering the game only triggers a purchase query; any results arrive through the SDK,
        // not through this method.
        Debugger.info("GooglePay component queryPurchases")
        GooglePaySdk.getInstance().queryPurchases()
    }

    @ReactMethod
    fun googlePay(params: ReadableMap) {
        Debugger.info("googlePayJava: $params", TAG)
        // finalMoney is parsed as a decimal and rounded half up to two places, so "9.995" becomes
        // 10.00 and "9.994" becomes 9.99; a non-numeric string throws NumberFormatException here.
        val money = BigDecimal(params.getString("finalMoney"))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
        val yuanBao = ReactMapUtils.getMapIntValue(params, "yuanbao")
        val gameProductId = ReactMapUtils.getMapStringValue(params, "gameProductId")
        val gameProductName = ReactMapUtils.getMapStringValue(params, "gameProductName")
        val gameOrderNo = ReactMapUtils.getMapStringValue(params, "gameOrderNo")
        val serverId = ReactMapUtils.getMapStringValue(params, "serverId")
        val uid = ReactMapUtils.getMapStringValue(params, "uid")
        val roleId = ReactMapUtils.getMapStringValue(params, "roleId")
        val sendUrl = ReactMapUtils.getMapStringValue(params, "sendUrl")
        val channel = ReactMapUtils.getMapStringValue(params, "channel")
        val mobile = ReactMapUtils.getMapStringValue(params, "mobile")

        // All arguments are passed by position, so this order has to match the parameter order of
        // rechargeProduct.
        GooglePaySdk.getInstance().rechargeProduct(currentActivity, money, yuanBao, gameProductId, gameProductName,
                gameOrderNo, serverId, uid, roleId, sendUrl, channel, mobile)
    }

    @ReactMethod
    fun getCurrencyCode(promise: Promise) {
        // Resolves at once with the value AppInfoData holds at call time.
        promise.resolve(AppInfoData.currencyCode)
    }

    @ReactMethod
    fun getAllShopItemsParams(skuString: String) {
        Debugger.info("getAllShopItemsParams, skuString = $skuString")
        // The pipe is escaped because split takes a regex here, so "a|b" gives ["a", "b"] and an
        // empty string gives a single empty element.
        val skuArray = skuString.split("\\|".toRegex()).toTypedArray()
        // Without a Google connection no query is made, and an error event is emitted instead.
        if(AppInfoData.isConnectGoogle()) {
            // The query covers only the "inapp" product type.
            GooglePaySdk.getInstance().queryGoogleShopInfoBySkuList(skuArray, "inapp", object : GoogleShopInfoCallback {
                override fun onSuccess(result:String) {
                    (reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager)?.let {
                        // The result is parsed with fastjson and serialised again, so malformed
                        // JSON throws here and no event is sent.
                        RnHelper.emitEvent(it, "googleQuery", getWritableMap("googleQuerySuccess",JSON.parse(result).toString()))
                    }
                }

                override fun onError(errorCode: String, msg: String) {
                    (reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager)?.let {
                        // The errorCode is dropped; JavaScript receives only the message.
                        RnHelper.emitEvent(it, "googleQuery", getWritableMap("googleQueryError",msg))
                    }
                }
            })
        } else {
            (reactHelperProtocol?.getReactInstanceManager() as? ReactInstanceManager)?.let {
                RnHelper.emitEvent(it, "googleQuery", getWritableMap("googleQueryError","current devices is not connect google"))
            }
        }
    }

    companion object {
        /**
         * Used as the log tag by some of the Debugger calls.
         */
        private val TAG = GooglePayModule::class.java.simpleName
    }
}

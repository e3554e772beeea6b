/*
 * Exposes Google Play Billing to React Native JavaScript as a native module named GooglePayBridge.
 * JavaScript calls init first; it builds the shared BillingClient and connects it, and the other
 * billing methods use that client, so calling them earlier fails on the uninitialized property.
 * Apart from getCurrencyCode, results never come back as return values. Each outcome is sent as a
 * "GooglePay" event whose map, built by getWritableMap, carries an eventName state code and an
 * eventData string. Purchase results arrive through the listener given to the client builder and
 * owned-purchase queries through two response listeners, while product lookups run in coroutines
 * that switch to the main thread before emitting.
 */
package com.ft.plugin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.CurrencyUtils
import com.jalvivel.foundation.utils.Utility
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds one BillingClient per module instance. The three listeners are created once in the init
 * block and reused by every client and query, so all events share one format.
 */
class GooglePayBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Receives the outcome of each launched billing flow. It is passed to the client builder, so
     * it can only fire after init() has built the client.
     */
    private val mPurchasesUpdatedListener: PurchasesUpdatedListener

    /**
     * Handles the one-time product (INAPP) query started by queryPurchase.
     */
    private val mInappPurchasesResponseListener: PurchasesResponseListener

    /**
     * Handles the subscription query, which queryPurchase starts only when the device reports
     * subscription support.
     */
    private val mSubsPurchasesResponseListener: PurchasesResponseListener

    /**
     * Looked up once when the module is created. Every emit reads its reactInstanceManager to
     * reach the running JavaScript runtime.
     */
    val reactHelperProtocol = ComponentHelper.getProtocol<ReactHelperProtocol>()

    /**
     * All emits use this one event name, so JavaScript subscribes to a single channel and switches
     * on eventName.
     */
    val eventTag = "GooglePay"

    /**
     * Assigned only by init(). Any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBillingClient: BillingClient

    init {
        // Maps a purchase flow's result code to events. OK with purchases emits
        // PAY_STATE_PAY_SUCCESS per purchased item, OK with no purchases reports a failure, and
        // owned, cancelled and other codes each get their own state.
        mPurchasesUpdatedListener = PurchasesUpdatedListener { billingResult: BillingResult, purchases: MutableList<Purchase>? ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // The purchases parameter is nullable in the listener signature, so null and
                    // empty are both reported as PAY_STATE_PAY_FAIL rather than being dropped.
                    if (purchases != null && purchases.isNotEmpty()) {
                        for (purchase in purchases) {
                            Debugger.info("purchase:$purchase")
                            // State 1 is the billing library's PURCHASED value. Pending or
                            // unspecified purchases are skipped without any event.
                            if (purchase.purchaseState == 1) {
                                // The originalJson string is forwarded unchanged, so JavaScript
                                // can take its purchaseToken field and pass it to consumeAsync or
                                // acknowledgePurchase. These casts are non-null, so the protocol
                                // and its manager must be present or the listener throws.
                                RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager,
                                    eventTag, getWritableMap("PAY_STATE_PAY_SUCCESS", purchase.originalJson))
                            }
                        }
                    } else {
                        RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                            getWritableMap("PAY_STATE_PAY_FAIL", "purchase is null"))
                    }
                }
                // Gets its own state instead of the generic failure branch. No purchase data is
                // attached, so callers need queryPurchase to find the owned item.
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                        getWritableMap("PAY_STATE_ITEM_ALREADY_OWNED", "item already owned"))

                }
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                        getWritableMap("PAY_STATE_PAY_CANCEL", "payCancel"))
                }
                else -> {
                    // Any other code is passed through, with the library's debug message as
                    // eventData.
                    RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                        getWritableMap("PAY_STATE_PAY_FAIL", billingResult.debugMessage))
                }
            }
        }

        // An empty list still yields one PAY_STATE_QUERY_PURCHASE_SUCCESS event with empty
        // eventData. A non-empty list yields one success event per purchased item, and none when
        // every item is pending.
        mInappPurchasesResponseListener = PurchasesResponseListener { billingResult, mutableList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (mutableList.isNotEmpty()){
                    for (purchase in mutableList) {
                        Debugger.info("purchase:${purchase.originalJson}")
                        if (purchase.purchaseState == 1) {
                            RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                                getWritableMap("PAY_STATE_QUERY_PURCHASE_SUCCESS", purchase.originalJson))
                        }
                    }
                }else{
                    RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                        getWritableMap("PAY_STATE_QUERY_PURCHASE_SUCCESS", ""))
                }
            } else {
                // A failed in-app query is logged and reported as PAY_STATE_QUERY_PURCHASE_FAIL
                // with the library's debug message.
                Debugger.info("querypurchse fail:$billingResult")
                RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                    getWritableMap("PAY_STATE_QUERY_PURCHASE_FAIL", billingResult.debugMessage))
            }
        }

        // Handles the OK branch the same way as the in-app listener, but without the per-purchase
        // log line.
        mSubsPurchasesResponseListener = PurchasesResponseListener { billingResult, mutableList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (mutableList.isNotEmpty()){
                    for (purchase in mutableList) {
                        if (purchase.purchaseState == 1) {
                            RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                                getWritableMap("PAY_STATE_QUERY_PURCHASE_SUCCESS", purchase.originalJson))
                        }
                    }
                }else{
                    RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                        getWritableMap("PAY_STATE_QUERY_PURCHASE_SUCCESS", ""))
                }
            } else {
                RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                    getWritableMap("PAY_STATE_QUERY_PURCHASE_SUCCESS", billingResult.debugMessage))
            }
        }

    }

    @ReactMethod
    fun init() {
        // Builds the client on the current Activity; currentActivity!! throws if this is called
        // while no Activity is attached. The billing library requires enablePendingPurchases
        // before build.
        mBillingClient = BillingClient.newBuilder(currentActivity!!)
            .enablePendingPurchases()
            .setListener(mPurchasesUpdatedListener)
            .build()

        // Connecting is asynchronous, so JavaScript should wait for PAY_STATE_INIT_SUCCESS before
        // querying or paying.
        mBillingClient?.startConnection(object : BillingClientStateListener {
            // A disconnect is reported as PAY_STATE_INIT_FAIL and nothing reconnects here, so a
            // new connection needs another call to init().
            override fun onBillingServiceDisconnected() {
                RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                    getWritableMap("PAY_STATE_INIT_FAIL", "onBillingServiceDisconnected "))
            }

            // Emits PAY_STATE_INIT_SUCCESS whenever setup finishes, with fixed text as eventData.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                    getWritableMap("PAY_STATE_INIT_SUCCESS", "init success"))
            }

        })
    }

    /**
     * Starts two independent asynchronous queries. Their results arrive as separate events through
     * the shared listeners, so INAPP and SUBS events can come in either order.
     */
    @ReactMethod
    fun queryPurchase() {
        Debugger.info("GooglePay component queryPurchases")
        val paramsBuilder = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
        val paramsBuilderSubs = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
        mBillingClient.queryPurchasesAsync(paramsBuilder.build(), mInappPurchasesResponseListener)
        // When subscriptions are unsupported, only the INAPP query runs and only its events
        // arrive.
        if (isSubscriptionsSupported()) {
            mBillingClient.queryPurchasesAsync(paramsBuilderSubs.build(), mSubsPurchasesResponseListener)
        }
    }


    /**
     * Asks the client for the SUBSCRIPTIONS feature. Any response code other than OK counts as
     * unsupported.
     */
    private fun isSubscriptionsSupported(): Boolean {
        val billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Debugger.info("current devices don't support subs")
        }
        return billingResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Launches a purchase for one product. It reads item, type, accountId, orderNo and an optional
     * oldPurchaseToken from the map, looks the product up on an IO coroutine, then builds and
     * launches the flow on the main thread. This method only reports whether the purchase screen
     * opened; the final outcome arrives later through mPurchasesUpdatedListener.
     */
    @ReactMethod
    fun googlePay(data: ReadableMap) {
        Debugger.info("googlePayJava: $data")
        try {
            // productId and type are forced non-null while the query is built. A null value throws
            // NullPointerException, which the catch below turns into PAY_STATE_LAUNCH_PAY_FAIL.
            val productId: String? = data.getString("item")
            val type: String? = data.getString("type")
            // Starts out empty, so a map without the key takes the non-upgrade branch at the
            // isNullOrBlank check.
            var oldPurchaseToken: String? = ""
            if (data.hasKey("oldPurchaseToken")) {
                oldPurchaseToken = data.getString("oldPurchaseToken")
            }
            val accountId: String? = data.getString("accountId")
            val orderId: String? = data.getString("orderNo")
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        listOf(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId!!)
                                .setProductType(type!!)
                                .build()))
                    .build()
            // The surrounding try/catch only covers reading the map and building the query.
            // Exceptions thrown inside this coroutine are not caught by it.
            GlobalScope.launch(Dispatchers.IO) {
                // The suspend extension waits for the lookup without blocking the IO thread.
                val productDetailsResult = mBillingClient.queryProductDetails(queryProductDetailsParams)
                // launchBillingFlow runs on the main thread, as the billing library expects, and
                // the event is emitted from there too.
                withContext(Dispatchers.Main) {
                    if (productDetailsResult.productDetailsList != null && productDetailsResult.productDetailsList!!.isNotEmpty()) {
                        val productDetailsParamsList = ArrayList<BillingFlowParams.ProductDetailsParams>()

                        // Only the first returned product is used, matching the single product
                        // that was requested.
                        when (productDetailsResult.productDetailsList!![0].productType) {
                            BillingClient.ProductType.SUBS -> {
                                // Subscriptions need an offer token. The first listed offer of the
                                // product is chosen.
                                val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetailsResult.productDetailsList!![0])
                                    .setOfferToken(productDetailsResult.productDetailsList!![0].subscriptionOfferDetails!![0].offerToken)
                                    .build()
                                productDetailsParamsList.add(productDetailsParams)
                            }
                            else -> {
                                // One-time products need no offer token.
                                val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetailsResult.productDetailsList!![0])
                                    .build()
                                productDetailsParamsList.add(productDetailsParams)
                            }
                        }

                        // A non-blank oldPurchaseToken makes the flow replace that earlier
                        // subscription. In both branches the account id and orderNo are attached
                        // as the account and profile identifiers, so they can be matched on the
                        // resulting purchase.
                        val billingFlowParams = if (!oldPurchaseToken.isNullOrBlank()) {
                            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(oldPurchaseToken)
                                .build()
                            BillingFlowParams.newBuilder()
                                .setObfuscatedAccountId(accountId!!)
                                .setSubscriptionUpdateParams(updateParams)
                                .setObfuscatedProfileId(orderId!!)
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()
                        } else {
                            BillingFlowParams.newBuilder()
                                .setObfuscatedAccountId(accountId!!)
                                .setObfuscatedProfileId(orderId!!)
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()
                        }
                        // OK here means only that the purchase screen opened. Payment,
                        // cancellation or failure is reported later by the purchases-updated
                        // listener.
                        val billingResult = mBillingClient.launchBillingFlow(currentActivity!!, billingFlowParams)
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            Debugger.info("launchBillingFlow success")
                            RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                                getWritableMap("PAY_STATE_LAUNCH_PAY_SUCCESS", "launchpaysuccess "))
                        } else {
                            Debugger.info("launchBillingFlow fail,errorcode:${billingResult.responseCode}")
                            RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                                getWritableMap("PAY_STATE_LAUNCH_PAY_FAIL", billingResult.debugMessage))
                        }
                    } else {
                        // Reached when the requested product id and type matched no product.
                        Debugger.info("skulist is empty or sku not exists")
                        RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                            getWritableMap("PAY_STATE_LAUNCH_PAY_FAIL", "skulist is empty"))
                    }
                }
            }
        } catch (e: Exception) {
            // Reached only by failures raised while reading the map or building the query.
            e.printStackTrace()
            RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                getWritableMap("PAY_STATE_LAUNCH_PAY_FAIL", e.localizedMessage))
        }
    }

    /**
     * 获取当前货币类型
     */
    @ReactMethod
    fun getCurrencyCode(promise: Promise) {
        // Resolved at once from app-wide data with no billing call, so it works before init().
        promise.resolve(AppInfoData.currencyCode)
    }

    /**
     * 获取商品信息
     */
    @ReactMethod
    fun getAllShopItemsParams(productIdString: String, productType: String, symbolConfigItmes: String) {
        // Looks up prices for a '|'-separated list of product ids of one type. It emits one JSON
        // object keyed by product id, where each entry holds priceStr, currency, symbol and price
        // in major units.
        try {
            Debugger.info("getAllShopItemsParams, productIdString = $productIdString,productType = $productType,symbolConfigItmes =$symbolConfigItmes")
            // For example, "coins_100|coins_500" gives two ids, and an empty string gives one
            // empty id.
            val productIdList = productIdString?.split("|")?.toMutableList()
            Debugger.info("productIdList,$productIdList")
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            productIdList?.forEach {
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(productType)
                    .build()
                productList.add(product)
            }
            Debugger.info("productList,$productList")
            val productDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            Debugger.info("productDetailsParams,$productDetailsParams")
            // When the app data says Google is not connected, no query runs and
            // PAY_STATE_SKU_DETAIL_FAIL is emitted instead.
            if (AppInfoData.isConnectGoogle()) {
                // This callback only logs the response. The event is built from the separate
                // coroutine query below.
                mBillingClient.queryProductDetailsAsync(productDetailsParams) { billingResult, productDetailsList ->
                    Debugger.info("prouductdetail,${billingResult.responseCode}")
                    Debugger.info("prouductdetail,${billingResult.debugMessage}")
                    Debugger.info("prouductdetail,$productDetailsList")
                    Debugger.info("prouductdetail,${productDetailsList.size}")
                }
                GlobalScope.launch(Dispatchers.IO) {
                    val productDetailsResult = mBillingClient.queryProductDetails(productDetailsParams)
                    withContext(Dispatchers.Main) {
                        if (productDetailsResult.productDetailsList != null && productDetailsResult.productDetailsList!!.isNotEmpty()) {

                            val productDetailsParamsObject = JSONObject()
                            var symbol: String? = ""
                            var priceStr: String? = ""
                            // Reads oneTimePurchaseOfferDetails with !! for every product, so this
                            // path expects one-time (INAPP) products.
                            productDetailsResult.productDetailsList!!.forEach {
                                val singleProduct = JSONObject()
                                // The symbol config must be a JSON object keyed by currency code,
                                // with each value holding basesymbol and finalsymbol. It is parsed
                                // again for every product.
                                if (symbolConfigItmes.isNotEmpty() && Utility.isJson(symbolConfigItmes)) {
                                    val symbolConfigMap = JSON.parse(symbolConfigItmes) as Map<String, JSONObject>
                                    symbolConfigMap.entries.forEach { entry ->
                                        if (entry.key == it.oneTimePurchaseOfferDetails!!.priceCurrencyCode) {
                                            symbol = entry.value.getString("finalsymbol")
                                            // With a "USD" entry mapping basesymbol "$" to
                                            // finalsymbol "US$", a formattedPrice of "$4.99"
                                            // becomes "US$4.99".
                                            priceStr = it.oneTimePurchaseOfferDetails!!.formattedPrice.replace(entry.value.getString("basesymbol"), entry.value.getString("finalsymbol"))
                                        }
                                    }
                                }
                                // When symbol or priceStr is still empty, the symbol comes from
                                // CurrencyUtils and priceStr keeps the store's formattedPrice.
                                if (!symbol.isNullOrEmpty() && !priceStr.isNullOrEmpty()) {
                                    singleProduct.put("priceStr", priceStr)
                                } else {
                                    symbol = CurrencyUtils.getCurrencySymbol(it.oneTimePurchaseOfferDetails!!.priceCurrencyCode)
                                    singleProduct.put("priceStr", it.oneTimePurchaseOfferDetails!!.formattedPrice)
                                }
                                singleProduct.put("currency", it.oneTimePurchaseOfferDetails!!.priceCurrencyCode)
                                singleProduct.put("symbol", symbol)
                                // priceAmountMicros counts millionths of the currency unit, so
                                // 4990000 becomes 4.99.
                                singleProduct.put("price", it.oneTimePurchaseOfferDetails!!.priceAmountMicros.toDouble() / 1000000)
                                // Keyed by productId, so a repeated id overwrites the earlier
                                // entry.
                                productDetailsParamsObject.put(it.productId, singleProduct)
                            }
                            val skulistjson = JSON.toJSONString(productDetailsParamsObject)
                            Debugger.info("back to game sku list:$skulistjson")
                            // Unlike the other emits, these use a safe cast and skip the event
                            // when no ReactInstanceManager is available.
                            val manager = reactHelperProtocol?.reactInstanceManager as? ReactInstanceManager ?: return@withContext
                            RnHelper.emitEvent(manager, eventTag,
                                getWritableMap("PAY_STATE_SKU_DETAIL_SUCCESS", skulistjson))
                        } else {
                            val manager = reactHelperProtocol?.reactInstanceManager as? ReactInstanceManager
                            manager?.let {
                                RnHelper.emitEvent(manager, eventTag,
                                    getWritableMap("PAY_STATE_SKU_DETAIL_FAIL", "skulit is empty"))
                            }

                        }
                    }
                }

            } else {
                val manager = reactHelperProtocol?.reactInstanceManager as? ReactInstanceManager
                manager?.let {
                    RnHelper.emitEvent(manager, eventTag,
                        getWritableMap("PAY_STATE_SKU_DETAIL_FAIL", "current devices is not connect google"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Consumes a purchase so that a one-time product can be bought again. It expects a JSON string
     * with a purchaseToken field, such as a purchase's originalJson. If the field is missing,
     * nothing is consumed and no event is sent; invalid JSON is only printed by the catch.
     */
    @ReactMethod
    fun consumeAsync(json: String) {
        try {
            val purchaseToken = JSON.parseObject(json).getString("purchaseToken")
            val params = purchaseToken?.let {
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()
            }
            params?.let {
                // On success the caller's json string is echoed back unchanged as eventData, so
                // the event carries the same data that was passed in.
                mBillingClient.consumeAsync(params) { billingResult, purchaseToken ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Debugger.info("consume success")
                        RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                            getWritableMap("PAY_STATE_CONSUME_SUCCESS", json))
                    } else {
                        Debugger.info("consume fail,errorcode:${billingResult.debugMessage}")
                        RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                            getWritableMap("PAY_STATE_CONSUME_FAIL", billingResult.debugMessage))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acknowledges a purchase without consuming it; the billing library requires this for
     * purchases the user keeps, such as subscriptions. It takes the same JSON input and follows
     * the same missing-token and parse-error rules as consumeAsync.
     */
    @ReactMethod
    fun acknowledgePurchase(json: String) {
        try {
            val purchaseToken = JSON.parseObject(json).getString("purchaseToken")
            val acknowledgePurchaseParams = purchaseToken?.run {
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()
            }

            acknowledgePurchaseParams?.let {
                mBillingClient.acknowledgePurchase(it) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Debugger.info("ACKNOWLEDGE_SUCCESS")
                        // Echoes the caller's json back on success; on failure, eventData holds
                        // the library's debug message.
                        RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                            getWritableMap("PAY_STATE_ACKNOWLEDGE_SUCCESS", json))
                    } else {
                        Debugger.info("ACKNOWLEDGE fail,errorcode:${billingResult.debugMessage}")
                        RnHelper.emitEvent(reactHelperProtocol?.reactInstanceManager as ReactInstanceManager, eventTag,
                            getWritableMap("PAY_STATE_ACKNOWLEDGE_FAIL", billingResult.debugMessage))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the payload shared by every event. eventName holds a PAY_STATE_* code, and eventData
     * a string: raw purchase JSON, a price JSON object, a message, or empty.
     */
    fun getWritableMap(eventName: String, eventData: String): WritableMap {
        return Arguments.createMap().apply {
            putString("eventName", eventName)
            putString("eventData", eventData)
        }
    }

    /**
     * JavaScript reaches the module through NativeModules under this name.
     */
    override fun getName() = "GooglePayBridge"
}

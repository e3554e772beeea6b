/*
 * Connects Google Play billing to the component lifecycle. initApplication stores the currency
 * code, init starts GooglePaySdk with HWYGooglePayCallback, which reports purchase outcomes,
 * enterGame queries existing purchases, and onDestroy releases the SDK. hwyPay turns a ZhifuInfo
 * into a rechargeProduct call. The two shop-item methods split a pipe-separated SKU list and query
 * in-app product details. eventGetItems answers only through onProxyToGame, while
 * getAllShopItemsParams also sends each result through callUnity.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.Utility
import com.obbedex.component.billing.event.GoogleShopInfoCallback
import com.obbedex.component.billing.sdk.GooglePaySdk
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.utils.Params
import java.math.BigDecimal

/**
 * google支付回调组件类，提前帮助游戏实现了支付回调，会回调成功/取消/错误等结果
 */
class HWYGooglePayComponent : ExtendServiceComponent() {
    override fun initApplication(params: Params) {
        // HWYGooglePayCallback reads this value for every successful purchase, so it must be set
        // before a purchase completes.
        AppInfoData.currencyCode = params.getString("p1")
        Debugger.info("GooglePay|currency : " + AppInfoData.currencyCode)

    }

    override fun init(params: Params) {
        //在init的时候去初始化谷歌sdk
        GooglePaySdk.getInstance().initGooglePay(activity, HWYGooglePayCallback())
    }

    override fun enterGame(params: Params) {
        //进入游戏时查询购买记录
        Debugger.info("GooglePay|googlepay component queryPurchases")
        // This runs on every enterGame call, not only the first.
        GooglePaySdk.getInstance().queryPurchases()
    }

    override fun hwyPay(info: ZhifuInfo) {
        // A second call within the isFastDoubleClick window is dropped silently, and the game gets
        // no callback for it.
        if (Utility.isFastDoubleClick()) {
            return
        }
        Debugger.info("GooglePay|googlepay component googlepay")
        val gameCashDouble = info.gameCash.toDouble()
        // The amount is read as a float and then truncated by toInt, so "12.9" becomes 12.
        val gameYuanbao = info.gameYuanbao.toFloat()
        val severId = info.serverId
        val roleId = info.roleId
        // Rounding mode 4 is BigDecimal's half-up mode. BigDecimal(double) keeps the exact binary
        // value, so "6.99" becomes 6.9900000000000002… and then 6.99.
        val gamePrice = BigDecimal(gameCashDouble).setScale(2, 4) //支付金额
        // The arguments are positional: two slots get empty strings, the uid comes from the
        // current passport and the channel from projectInfo().
        GooglePaySdk.getInstance().rechargeProduct(
            activity,
            gamePrice,
            gameYuanbao.toInt(),
            info.gameProductId,
            info.gameProductName,
            info.gameOrderNo,
            severId,
            BaseSdkTools.getInstance().currentPassPort.uid,
            roleId,
            "",
            projectInfo().channel,
            ""
        )
    }

    override fun onDestroy() {
        GooglePaySdk.getInstance().onDestroy()
    }

    //查询商品信息并通知游戏
    fun eventGetItems(params: Params) {
        // This method reads "extend_param_shopItems", while getAllShopItemsParams reads
        // "shopItems".
        val shopItems = params.getString("extend_param_shopItems")
        Debugger.info("getAllShopItemsParams,shopItems = $shopItems") //shopItems：1|2|3
        // Without a Google connection, failure is reported at once and no query is made.
        if (AppInfoData.isConnectGoogle()) {
            // The pipe is escaped because a bare "|" regex matches the empty string. "1|2|3" gives
            // ["1","2","3"], and empty input gives one empty SKU.
            GooglePaySdk.getInstance()
                .queryGoogleShopInfoBySkuList(shopItems.split("\\|".toRegex()).toTypedArray(),
                    BillingClient.SkuType.INAPP,
                    object : GoogleShopInfoCallback {

                        // The result text is parsed with fastjson before it is wrapped in the
                        // event, so malformed JSON throws here.
                        override fun onSuccess(result: String) {
                            Debugger.info("getAllShopItemsParams,result = $result")
                            // gameProxyTool() is called twice; the outer null-safe call sends
                            // nothing when it returns null, and the elvis operator substitutes an
                            // empty event.
                            gameProxyTool()?.onProxyToGame("event_get_allShopItems_success",
                                gameProxyTool()?.createEventWithSuccess(
                                    "doGetAllShopItemsParams", JSON.parse(result), ""
                                ) ?: ""
                            )

                        }

                        // Only msg is passed on; errorCode is not included in the event.
                        override fun onError(errorCode: String, msg: String) {
                            gameProxyTool()?.onProxyToGame("event_get_allShopItems_failed",
                                gameProxyTool()?.createEventWithFail(
                                    "doGetAllShopItemsParams", msg
                                ) ?: ""
                            )
                        }
                    })
        } else {
            gameProxyTool()?.onProxyToGame("event_get_allShopItems_failed",
                gameProxyTool()?.createEventWithFail(
                    "doGetAllShopItemsParams", "current devices is not connect google"
                ) ?: ""
            )
        }
    }

    //查询商品信息并通知引擎和游戏
    fun getAllShopItemsParams(params: Params) {
        // The flow matches eventGetItems, except each outcome below is sent twice, first through
        // callUnity and then through onProxyToGame.
        val shopItems = params.getString("shopItems")
        Debugger.info("getAllShopItemsParams,shopItems = $shopItems") //shopItems：1|2|3
        if (AppInfoData.isConnectGoogle()) {
            GooglePaySdk.getInstance()
                .queryGoogleShopInfoBySkuList(shopItems.split("\\|".toRegex()).toTypedArray(),
                    BillingClient.SkuType.INAPP,
                    object : GoogleShopInfoCallback {

                        override fun onSuccess(result: String) {
                            Debugger.info("getAllShopItemsParams,result = $result")
                            // The same success event is built twice, once as a string for
                            // callUnity and once as an object for onProxyToGame.
                            gameProxyTool()?.callUnity(
                                gameProxyTool()
                                    ?.createEventWithSuccess("doGetAllShopItemsParams", JSON.parse(result), "")
                                    .toString()
                            )

                            gameProxyTool()?.onProxyToGame("event_get_allShopItems_success",
                                gameProxyTool()?.createEventWithSuccess(
                                    "doGetAllShopItemsParams", JSON.parse(result), ""
                                ) ?: ""
                            )

                        }

                        // As in eventGetItems, errorCode is dropped and only msg reaches the game.
                        override fun onError(errorCode: String, msg: String) {
                            gameProxyTool()?.callUnity(
                                gameProxyTool()?.createEventWithFail(
                                    "doGetAllShopItemsParams",
                                    msg
                                ).toString()
                            )


                            gameProxyTool()?.onProxyToGame("event_get_allShopItems_failed",
                                gameProxyTool()?.createEventWithFail(
                                    "doGetAllShopItemsParams", msg
                                ) ?: ""
                            )
                        }
                    })
        } else {
            //设备不支持google
            gameProxyTool()?.callUnity(
                gameProxyTool()?.createEventWithFail(
                    "doGetAllShopItemsParams",
                    "current devices is not connect google"
                ).toString()
            )

            // The no-Google case sends the same fixed message as eventGetItems, through both
            // channels.
            gameProxyTool()?.onProxyToGame("event_get_allShopItems_failed",
                gameProxyTool()?.createEventWithFail(
                    "doGetAllShopItemsParams", "current devices is not connect google"
                ) ?: ""
            )

        }
    }
}

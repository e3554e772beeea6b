/*
 * Turns Google Play billing outcomes into PurchaseInfo objects and passes them to
 * EventManage.zhifuFinish, with true only for a successful purchase. A success carries the SKU and
 * values from the string map; a cancel sends an empty PurchaseInfo, and an error sends one holding
 * only the message.
 */
package sdk.proxy.component

import com.android.billingclient.api.Purchase
import com.jalvivel.foundation.bean.AppInfoData
import com.obbedex.component.billing.event.GooglePayCallBack
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.EventManage
import com.dratetor.router.model.PurchaseInfo

class HWYGooglePayCallback : GooglePayCallBack {
    override fun onPaySuccess(item: Purchase, mapParams: MutableMap<String, String>) {
        // A missing "money" or "skuType" becomes an empty string, so PurchaseInfo never receives
        // null for these fields.
        var money = mapParams["money"]
        if (money == null) {
            money = ""
        }
        val isSandbox = mapParams["isSandbox"]
        var skuType = mapParams["skuType"]
        if (skuType == null) {
            skuType = ""
        }
        Debugger.info("GooglePay|onPaySuccess,Purchase:$item,money:${money}skutype:$skuType")
        //支付回调map整合好数据，交给游戏
        val purchaseInfo = PurchaseInfo().apply {
            contentId = item.sku
            contentType = skuType
            this.money = money
            // The currency code is the one HWYGooglePayComponent.initApplication stored from "p1".
            currency = AppInfoData.currencyCode
            // The sandbox flag is true only when the value is exactly "1"; an absent value or any
            // other text gives false.
            this.isSandbox = "1" == isSandbox
        }
        EventManage.getInstance().zhifuFinish(purchaseInfo, true)
    }

    override fun onPayCancel() {
        Debugger.info("GooglePay|onPayCancel")
        EventManage.getInstance().zhifuFinish(PurchaseInfo(), false)
    }

    override fun onPayError(errorMessage: String) {
        Debugger.info("GooglePay|onPayError:$errorMessage")
        PurchaseInfo().apply {
            msg = errorMessage
            EventManage.getInstance().zhifuFinish(this, false)
        }
    }

}

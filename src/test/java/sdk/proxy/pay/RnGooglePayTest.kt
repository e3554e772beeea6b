package sdk.proxy.pay

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.dratetor.react.component.GooglePayModule
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.rn.RnTestHost

/**
 * JavaScript's Google Pay module: the currency, the shop items that Google Play gives, and a
 * purchase that the buyer doesn't pay.
 */
@RunWith(RobolectricTestRunner::class)
class RnGooglePayTest {

    /** The events that JS got under that name, once [count] of them came. */
    private fun jsEvents(name: String, count: Int): List<ReadableMap> {
        val end = System.currentTimeMillis() + 10_000
        var events = emptyList<ReadableMap>()
        while (events.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            // Every pass rereads all calls recorded so far, so events from earlier calls in this
            // run are included; callers take the last one.
            events = RnTestHost.catalyst.jsCalls.filter { it.module == "RCTDeviceEventEmitter" && it.arguments.getString(0) == name }
                .map { it.arguments.getMap(1) }
        }
        assertTrue("no $name event", events.size >= count)
        return events
    }

    @Test
    fun jsReadsTheCurrencyAndTheShopItemsAndAnUnpaidPurchaseEndsCancelled() {
        RnTestHost.startGame()
        val pay = RnTestHost.catalyst.getNativeModule("GooglepayModule") as GooglePayModule
        // The product is registered with the billing client so the query for rn_gem has a price to
        // answer with.
        BillingClient.addProductDetails("rn_gem", BillingClient.ProductType.INAPP, "EUR", "1.99")
        pay.init()
        pay.enterGame()
        shadowOf(Looper.getMainLooper()).idle()

        val currency = RnTestHost.RecordingPromise()
        pay.getCurrencyCode(currency)
        assertEquals("USD", currency.await().value)

        pay.getAllShopItemsParams("rn_gem")
        val query = jsEvents("googleQuery", 1).last()
        assertEquals("googleQuerySuccess", query.getString("eventName"))
        // priceStr joins the product's currency and price with one space: "EUR" and "1.99" give
        // "EUR 1.99".
        assertEquals("EUR 1.99", JSON.parseObject(query.getString("eventData")).getJSONObject("rn_gem").getString("priceStr"))

        // Nothing pays for this order, so the googlePay event ends as onPayCancel.
        pay.googlePay(JavaOnlyMap.of("finalMoney", "1.99", "yuanbao", 10, "gameProductId", "rn_gem", "gameOrderNo", "rn-order-1", "uid", "u1"))
        assertEquals("onPayCancel", jsEvents("googlePay", 1).last().getString("eventName"))
    }
}

// Stand-in for Google Play Billing (com.android.billingclient:billing and billing-ktx), an Android library that
// Google's own repository serves only as an AAR and that needs the Play Store app on the device. The connection
// comes up, and product details are those a test or an example gave with addProductDetails. It answers unpaid: a
// purchase flow ends as cancelled, without a purchase, unless a test has called markPaid for that product first.
// Its answers reach the listeners on the main looper, as the library's do.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BillingResult(val responseCode: Int, val debugMessage: String)

/**
 * Products, paid marks and owned purchases live in the companion, shared by every client and kept
 * between tests in one JVM.
 */
class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val DEVELOPER_ERROR = 5
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun enablePendingPurchases() = this
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * A null listener is accepted and flow results are then dropped; the library's build
         * throws without one.
         */
        fun build() = BillingClient(listener)
    }

    /**
     * Always connects with OK and never calls onBillingServiceDisconnected.
     */
    fun startConnection(listener: BillingClientStateListener) = post { listener.onBillingSetupFinished(ok()) }

    fun endConnection() {}

    /**
     * OK for every feature.
     */
    fun isFeatureSupported(feature: String) = ok()

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = params.productList.mapNotNull { asked -> PRODUCTS[asked.productId]?.takeIf { it.productType == asked.productType } }
        post { listener.onProductDetailsResponse(ok(), found.toMutableList()) }
    }

    /** Opens the flow; it ends unpaid (cancelled) unless the product was marked paid, and then it buys it once. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val product = params.productDetailsParamsList.firstOrNull()?.productDetails
            ?: return BillingResult(BillingResponseCode.DEVELOPER_ERROR, "no product details")
        // Removed here, so one markPaid pays for one flow only.
        val paid = PAID.remove(product.productId)
        post {
            if (paid) {
                // Tokens count up: token-1, token-2, and so on.
                val purchase = Purchase(product, params.obfuscatedAccountId, params.obfuscatedProfileId, "token-" + TOKENS.incrementAndGet())
                OWNED[purchase.purchaseToken] = purchase
                listener?.onPurchasesUpdated(ok(), mutableListOf(purchase))
            } else {
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "the purchase flow ended without a purchase"), null)
            }
        }
        return ok()
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val owned = OWNED.values.filter { it.productType == params.productType }
        post { listener.onQueryPurchasesResponse(ok(), owned.toMutableList()) }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val result = if (OWNED.remove(params.purchaseToken) != null) ok() else notOwned()
        post { listener.onConsumeResponse(result, params.purchaseToken) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val result = if (OWNED.containsKey(params.purchaseToken)) ok() else notOwned()
        post { listener.onAcknowledgePurchaseResponse(result) }
    }

    companion object {
        private val PRODUCTS = ConcurrentHashMap<String, ProductDetails>()
        private val PAID = ConcurrentHashMap.newKeySet<String>()
        private val OWNED = ConcurrentHashMap<String, Purchase>()
        private val TOKENS = AtomicInteger()

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** Puts a product in the store, at a price such as "4.99" in the currency given. */
        @JvmStatic
        fun addProductDetails(productId: String, productType: String, priceCurrencyCode: String, price: String) {
            // A price of "4.99" gives 4990000 micros; a price that is not a number throws
            // NumberFormatException.
            val micros = java.math.BigDecimal(price).movePointRight(6).toLong()
            PRODUCTS[productId] = if (productType == ProductType.SUBS) {
                ProductDetails(productId, productType, null, listOf(ProductDetails.SubscriptionOfferDetails("offer-$productId")))
            } else {
                ProductDetails(productId, productType, ProductDetails.OneTimePurchaseOfferDetails("$priceCurrencyCode $price", micros, priceCurrencyCode), null)
            }
        }

        /** Test hook: the next purchase flow of this product ends paid, as when the buyer pays. */
        @JvmStatic
        fun markPaid(productId: String) {
            PAID.add(productId)
        }

        private fun ok() = BillingResult(BillingResponseCode.OK, "")

        private fun notOwned() = BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "the purchase is not owned")

        private fun post(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class ProductDetails(
    val productId: String,
    val productType: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?
) {
    class OneTimePurchaseOfferDetails(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String)

    class SubscriptionOfferDetails(val offerToken: String)
}

/** A purchase made in the flow; its JSON carries the product, the token and the obfuscated account and order. */
class Purchase(product: ProductDetails, accountId: String?, profileId: String?, val purchaseToken: String) {
    object PurchaseState {
        const val PURCHASED = 1
    }

    internal val productType = product.productType
    val sku = product.productId
    val purchaseState = PurchaseState.PURCHASED
    /**
     * purchaseState 0 in the JSON means purchased, as in the library's JSON; the property gives
     * PURCHASED, 1.
     */
    val originalJson: String = JSONObject().put("productId", sku).put("purchaseToken", purchaseToken)
        .put("obfuscatedAccountId", accountId).put("obfuscatedProfileId", profileId).put("purchaseState", 0).toString()
}

class QueryProductDetailsParams(val productList: List<Product>) {
    class Product(val productId: String, val productType: String) {
        class Builder {
            private var productId = ""
            private var productType = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = apply { this.productType = productType }
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var productList: List<Product> = emptyList()
        fun setProductList(productList: List<Product>) = apply { this.productList = productList }
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams(val productType: String) {
    class Builder {
        private var productType = ""
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams(
    val productDetailsParamsList: List<ProductDetailsParams>,
    val obfuscatedAccountId: String?,
    val obfuscatedProfileId: String?
) {
    class ProductDetailsParams(val productDetails: ProductDetails?) {
        class Builder {
            private var productDetails: ProductDetails? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
            /**
             * Offer tokens are ignored.
             */
            fun setOfferToken(offerToken: String) = this
            fun build() = ProductDetailsParams(productDetails)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class SubscriptionUpdateParams {
        class Builder {
            fun setOldPurchaseToken(purchaseToken: String) = this
            fun build() = SubscriptionUpdateParams()
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var productDetailsParamsList: List<ProductDetailsParams> = emptyList()
        private var accountId: String? = null
        private var profileId: String? = null
        fun setProductDetailsParamsList(productDetailsParamsList: List<ProductDetailsParams>) =
            apply { this.productDetailsParamsList = productDetailsParamsList }
        fun setObfuscatedAccountId(obfuscatedAccountId: String) = apply { accountId = obfuscatedAccountId }
        fun setObfuscatedProfileId(obfuscatedProfileId: String) = apply { profileId = obfuscatedProfileId }
        fun setSubscriptionUpdateParams(subscriptionUpdateParams: SubscriptionUpdateParams) = this
        fun build() = BillingFlowParams(productDetailsParamsList, accountId, profileId)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ConsumeParams(val purchaseToken: String) {
    class Builder {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = ConsumeParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams(val purchaseToken: String) {
    class Builder {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

/** billing-ktx: the product details query as a suspending call. */
class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    suspendCoroutine { continuation ->
        queryProductDetailsAsync(params) { billingResult, list -> continuation.resume(ProductDetailsResult(billingResult, list)) }
    }

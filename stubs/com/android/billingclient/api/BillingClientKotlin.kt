// Stand-in for billing-ktx's BillingClientKotlin (Google Play Billing 5, an AAR): the product query
// as a suspending call.
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    suspendCoroutine { continuation ->
        queryProductDetailsAsync(params) { billingResult, list -> continuation.resume(ProductDetailsResult(billingResult, list)) }
    }

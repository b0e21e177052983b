// Stand-in for the Kotlin extensions of Google Play billing (billing-ktx, not served): the product
// details query as a suspend call, answered from the billing stand-in's own table.
package com.android.billingclient.api

data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetails>?,
)

/**
 * Answers at once, never suspending, unlike the library's asynchronous query.
 */
suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    if (isReady) {
        ProductDetailsResult(BillingResult(BillingClient.BillingResponseCode.OK), productDetailsFor(params))
    } else {
        ProductDetailsResult(BillingResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED), null)
    }

/*
 * Fetches subscription product details from Play Billing and either turns them into price
 * summaries or starts a purchase. Both entry points go through getProductDetails, which queries on
 * the IO dispatcher and throws BillingExceptions.ResponseError on any non-OK response code.
 * getSkuDetailsByProductIds derives a full price and an optional intro price for each product.
 * purchaseInternal takes the first offer of the first product and passes its token to
 * launchSubscriptionPurchaseFlow, which launches the billing flow on the Main dispatcher using an
 * activity from the caller's provider.
 */
package com.brivara.android.util.purchase.googlebilling.extensions

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.brivara.android.util.purchase.googlebilling.data.BillingExceptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapping.toProductPrice
import model.ProductDetailsItem

suspend fun BillingClient.getSkuDetailsByProductIds(
    productIds: List<String>,
): List<ProductDetailsItem> {
    return getProductDetails(productIds, this).map { productDetails ->
        val productId = productDetails.productId
        Log.d(
            "OVPN",
            "PRODUCTS >>> asDomainProductDetails >> $productDetails; subscriptionOfferDetails=${productDetails.subscriptionOfferDetails?.joinToString()}"
        )
        // Each product needs at least one offer and each offer at least one pricing phase, because
        // maxBy throws NoSuchElementException on an empty list and that aborts the whole call.
        val offers = productDetails.subscriptionOfferDetails ?: emptyList()
        // The offer whose most expensive pricing phase is the highest
        val offer = offers.maxBy { offerDetails ->
            offerDetails.pricingPhases.pricingPhaseList.maxBy { it.priceAmountMicros }.priceAmountMicros
        }
        // The price is the most expensive phase of that offer. With offer A phases [0, 9,990,000]
        // micros and offer B [4,990,000], A wins and the price is 9,990,000 micros.
        val price = offer.pricingPhases.pricingPhaseList.maxBy { it.priceAmountMicros }.toProductPrice()
        // An intro price is only reported when some offer has two or more phases, such as a trial
        // followed by a recurring phase.
        val introPrice = if (productDetails.subscriptionOfferDetails.isNullOrEmpty() ||
            !productDetails.subscriptionOfferDetails!!.any { it.pricingPhases.pricingPhaseList.size >= 2 }
        ) {
            null
        } else {
            // The offer with the cheapest phase is chosen across all offers, so it need not be the
            // offer with two or more phases. In the example above, A's phase of 0 becomes the
            // intro price.
            val introOffer = productDetails.subscriptionOfferDetails!!.minBy { details ->
                details.pricingPhases.pricingPhaseList.minBy { it.priceAmountMicros }.priceAmountMicros
            }
            val introPhase = introOffer.pricingPhases.pricingPhaseList.minBy {
                it.priceAmountMicros
            }
            introPhase.toProductPrice()
        }
        ProductDetailsItem(productId, price, introPrice)
    }

}

private suspend fun getProductDetails(
    productIds: List<String>,
    billingClient: BillingClient
): List<ProductDetails> {
    return withContext(Dispatchers.IO) {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                productIds.map { productId ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                }
            )
            .build()
        val productDetailsResult = billingClient.queryProductDetails(params)
        if (productDetailsResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            throw BillingExceptions.ResponseError(
                "fetchProductDetails",
                productDetailsResult.billingResult.responseCode
            )
        }
        // A null list from the query is treated as no products.
        productDetailsResult.productDetailsList ?: emptyList()
    }
}

internal suspend fun purchaseInternal(
    billingClient: BillingClient,
    productId: String,
    activityProvider: () -> Activity?,
) {
    withContext(Dispatchers.IO) {
        val productDetailList = getProductDetails(listOf(productId), billingClient)
        // An empty result means the id matched no subscription product.
        if (productDetailList.isEmpty()) {
            throw BillingExceptions.UnexpectedParameterResponseError("PurchaseInternal.getProductDetails")
        }
        val productDetail = productDetailList[0]
        // requireNotNull throws IllegalArgumentException when there are no offers. The first offer
        // is used here, not the highest-priced offer that getSkuDetailsByProductIds picks.
        val offers = requireNotNull(productDetail.subscriptionOfferDetails)
        val offer = offers[0]


        Log.d(
            "GoogleBilling",
            """
            launchSubscriptionPurchaseFlow: 
            selected productId = ${productDetail.productId},
            name = ${productDetail.name}
            title = ${productDetail.title}
            offers count = ${offers.size},
            selected offer tags = ${offer.offerTags}
            """.trimIndent()
        )

        val result = launchSubscriptionPurchaseFlow(
            billingClient,
            activityProvider,
            productDetail,
            offer.offerToken
        )
        if (result?.responseCode != BillingClient.BillingResponseCode.OK) {
            // A null result means the provider returned no activity, and it is reported as code
            // -111.
            throw BillingExceptions.ResponseError("purchaseInternal", result?.responseCode ?: -111)
        }
    }
}

private suspend fun launchSubscriptionPurchaseFlow(
    billingClient: BillingClient,
    activityProvider: () -> Activity?,
    productDetail: ProductDetails,
    offerToken: String,
): BillingResult? {
    val productDetailsParamsList =
        listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetail)
                .setOfferToken(offerToken)
                .build()
        )

    val billingFlowParams =
        BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
            .build()

    // The params are built before the switch, so only the activity lookup and launchBillingFlow
    // run on the main thread.
    return withContext(Dispatchers.Main) {
        val context = activityProvider()
        if (context == null) {
            null
        } else {
            billingClient.launchBillingFlow(context, billingFlowParams)
        }
    }
}

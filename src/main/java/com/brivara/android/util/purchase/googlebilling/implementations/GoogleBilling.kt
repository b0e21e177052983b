/*
 * Implements Billing over the provider's billing client, turning its callback APIs into suspend
 * calls through suspendCancellableCoroutine and BillingResultListener. Every public operation
 * first runs checkConnection, which connects on demand and throws ConnectionError on failure. A
 * purchase launches the billing flow, then waits on the provider's purchaseUpdates, and Purchase
 * objects become Receipt values through toReceipt.
 */
package com.brivara.android.util.purchase.googlebilling.implementations

import android.app.Activity
import billing.Billing
import billing.BillingResultListener
import model.ProductDetailsItem as ProductDetailsModel
import com.android.billingclient.api.Purchase
import com.brivara.android.data.entity.Receipt
import com.brivara.android.util.purchase.googlebilling.data.BillingExceptions
import com.brivara.android.util.purchase.googlebilling.extensions.getSkuDetailsByProductIds
import com.brivara.android.util.purchase.googlebilling.extensions.purchaseInternal
import kotlinx.coroutines.suspendCancellableCoroutine
import app.logging.FileLogger
import receipt.toReceipt

class GoogleBilling(
    private val logger: FileLogger,
    private val billingDeps: BillingClientProvider
) : Billing {
    /**
     * The client is read once at construction, so every call uses this one instance from the
     * provider.
     */
    private val billingClient = billingDeps.billingClient

    override suspend fun getSkuDetailsByProductIds(productIds: List<String>): List<ProductDetailsModel> {
        checkConnection("getSkuDetailsByProductIds")
        return billingClient.getSkuDetailsByProductIds(productIds)
    }

    override suspend fun getAlreadyPurchasedProducts(): List<Receipt> {
        checkConnection("getAlreadyPurchasedProducts")
        // Only subscription purchases are queried.
        val purchases = suspendCancellableCoroutine<List<Purchase>> { continuation ->
            billingClient.queryPurchasesAsync("subs", BillingResultListener(continuation))
        }
        return purchases.map { it.toReceipt() }
    }

    override suspend fun purchase(
        productId: String,
        activityProvider: () -> Activity?
    ): Receipt? {
        checkConnection("purchase $productId")
        purchaseInternal(billingClient, productId, activityProvider)
        // Suspends until the provider delivers the next purchase update; it must follow
        // purchaseInternal, which starts the flow that produces that update.
        val purchaseResult = billingDeps.purchaseUpdates.receive()
        return purchaseResult.purchases!![0].toReceipt()
    }

    private suspend fun checkConnection(operation: String) {
        // Connects only when the client isn't ready; the listener resumes with whether setup
        // succeeded.
        val isConnected = if (!billingClient.isReady) {
            suspendCancellableCoroutine<Boolean> { continuation ->
                billingClient.startConnection(BillingResultListener(continuation))
            }
        } else {
            true
        }
        if (!isConnected) {
            logger.executor.submit(Runnable {
                logger.writeToFile("Google billing connection is not established")
            })
            // The message names the caller, e.g. "purchase premium_monthly" for a purchase call.
            throw BillingExceptions.ConnectionError(operation)
        }
    }
}

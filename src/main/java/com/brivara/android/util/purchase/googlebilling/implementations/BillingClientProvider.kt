package com.brivara.android.util.purchase.googlebilling.implementations

import android.content.Context
import billing.PurchaseUpdate
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.channels.Channel
import app.logging.FileLogger

class BillingClientProvider(context: Context, loggingUtil: FileLogger) {

    val purchaseUpdates = Channel<PurchaseUpdate>(Channel.UNLIMITED)

    /**
     * One client per provider; every purchase result from it goes into purchaseUpdates.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases ->
            loggingUtil.write("PurchasesUpdatedListener result = ${result.responseCode} purchases = ${purchases?.joinToString { it.products.toString() }}")
            // trySend never suspends the listener; the channel keeps a result that arrives before
            // the purchase waits for it.
            purchaseUpdates.trySend(PurchaseUpdate(result, purchases))
        }
        .enablePendingPurchases()
        .build()
}

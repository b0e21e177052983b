/*
 * Restores purchases the device already owns by fetching them from the billing repository and
 * verifying each receipt in its own background coroutine, logging progress and any failure.
 */
package com.brivara.android.domain.usecase.restorePurchase

import billing.Billing as BillingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.logging.FileLogger
import repository.BaseRepository
import billing.RestorePurchaseUseCase
import app.receipt.ReceiptVerifier

class RestorePurchaseUseCaseImpl(
    private val validatePurchaseUseCase: ReceiptVerifier,
    private val billing: BillingRepository,
    loggingUtil: FileLogger
) : BaseRepository(loggingUtil), RestorePurchaseUseCase {
    
    override suspend fun restorePurchase() {
        log("restorePurchase")
        val restoredPurchases = billing.getAlreadyPurchasedProducts()
        log("try to restore existing purchases from device: ${restoredPurchases.joinToString { it.productId }}")
        restoredPurchases.forEach { purchase ->
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                try {
                    validatePurchaseUseCase.verifyReceipt(purchase)
                } catch (e: Throwable) {
                    log("Restore purchase with sku ${purchase.productId} was failed: ${e.message}")
                }
            }
        }
    }
}

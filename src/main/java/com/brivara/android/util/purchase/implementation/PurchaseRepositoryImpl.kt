/*
 * Exposes subscription products and purchase progress as state flows. updateSubscriptionProducts
 * first publishes cached database rows. It then loads products, tries to price them from billing,
 * and if the list is not empty replaces the cache and publishes the new list.
 * purchaseSubscriptionProduct moves operationState from IN_PROGRESS to SUCCESS or FAILED around
 * the purchase and receipt check. resetOperationState sets it back to IDLE.
 */
package com.brivara.android.util.purchase.implementation

import android.app.Activity
import billing.Billing as BillingSource
import billing.PricesTransformer
import com.brivara.android.data.OperationState
import com.brivara.android.data.entity.SubscriptionProduct
import app.data.dao.SubscriptionProductDao
import app.data.dao.SubscriptionProductDbEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.logging.FileLogger
import app.logging.LogHost
import purchase.ProductLoader
import purchase.PurchaseRepository
import app.receipt.ReceiptVerifier

class PurchaseRepositoryImpl(
    private val productLoader: ProductLoader,
    private val pricesTransformer: PricesTransformer,
    private val billingSource: BillingSource,
    private val receiptValidator: ReceiptVerifier,
    private val productCache: SubscriptionProductDao,
    override val logger: FileLogger,
) : PurchaseRepository, LogHost {

    /**
     * Starts empty, so collectors see an empty list until the first update publishes the cache.
     */
    private val productsFlow: MutableStateFlow<List<SubscriptionProduct>> =
        MutableStateFlow(emptyList())

    private val operationState = MutableStateFlow(OperationState.IDLE)

    override val products: StateFlow<List<SubscriptionProduct>>
        get() = productsFlow
    override val operationStateFlow: StateFlow<OperationState>
        get() = operationState

    override fun resetOperationState() {
        operationState.value = OperationState.IDLE
    }

    override suspend fun purchaseSubscriptionProduct(sku: String, activityProvider: () -> Activity?) {
        "Start loading products".log()
        try {
            operationState.value = OperationState.IN_PROGRESS
            // The purchase and verification run on the IO dispatcher.
            withContext(Dispatchers.IO + SupervisorJob()) {
                // The log line goes through the logger's executor, so the file write does not run
                // inline in this block.
                logger.executor.submit { logger.writeToFile("#PRICES >> DONE automatically") }
                val receipt = billingSource.purchase(sku, activityProvider)
                "Receipt = $receipt".log()
                // A null receipt becomes an exception, so it takes the FAILED path like a failed
                // purchase or verification.
                receiptValidator.verifyReceipt(receipt ?: throw IllegalStateException("no receipt"))
            }
        } catch (e: Throwable) {
            // Every Throwable, cancellation included, sets FAILED and is rethrown, so the caller
            // still gets the error.
            operationState.value = OperationState.FAILED
            throw e
        }
        // Reached only when verifyReceipt returned without throwing.
        operationState.value = OperationState.SUCCESS
    }

    override suspend fun updateSubscriptionProducts() {
        "Start loading products".log()
        // publish cached products first, then refresh them
        val cachedProducts = productCache.getAll()?.map {
            // Copies field by field. A field added to both types must be added here and in the
            // reverse mapping below.
            SubscriptionProduct(
                id = it.id,
                currency = it.currency,
                priceTotalRaw = it.priceTotalRaw,
                pricePerMonthRaw = it.pricePerMonthRaw,
                savePercent = it.savePercent,
                order = it.order,
                durationUnit = it.durationUnit,
                durationUnitsNum = it.durationUnitsNum,
                isOptinTrial = it.isOptinTrial,
                optinTrialDurationUnit = it.optinTrialDurationUnit,
                optinTrialDurationUnitsNum = it.optinTrialDurationUnitsNum,
                introPriceRaw = it.introPriceRaw,
                introDurationUnit = it.introDurationUnit,
                introDurationUnitNum = it.introDurationUnitNum,
            )
        }.orEmpty()
        // Published even when the cache is empty: a null from getAll becomes an empty list.
        productsFlow.value = cachedProducts
        val products = loadSubscriptionProducts()
        // When the load yields nothing, the cached products stay in the flow and the database is
        // not touched.
        if (products.isEmpty()) return
        val productDbEntities = products.map {
            SubscriptionProductDbEntity(
                id = it.id,
                currency = it.currency,
                priceTotalRaw = it.priceTotalRaw,
                pricePerMonthRaw = it.pricePerMonthRaw,
                savePercent = it.savePercent,
                order = it.order,
                durationUnit = it.durationUnit,
                durationUnitsNum = it.durationUnitsNum,
                isOptinTrial = it.isOptinTrial,
                optinTrialDurationUnit = it.optinTrialDurationUnit,
                optinTrialDurationUnitsNum = it.optinTrialDurationUnitsNum,
                introPriceRaw = it.introPriceRaw,
                introDurationUnit = it.introDurationUnit,
                introDurationUnitNum = it.introDurationUnitNum,
            )
        }
        // Clearing before inserting removes rows for products missing from the new list.
        productCache.clear()
        productCache.insertAll(productDbEntities)
        productsFlow.value = products
    }

    /**
     * A load failure propagates because load() runs outside the try. A pricing failure falls back
     * to the unpriced products, which are then cached and published.
     */
    private suspend fun loadSubscriptionProducts(): List<SubscriptionProduct> {
        val products = productLoader.load()
        return try {
            pricesTransformer.setPricesFromBilling(products)
        } catch (e: Throwable) {
            logger.executor.submit { logger.writeToFile("#PRICES >> Unable to set prices from Google Play") }
            products
        }
    }
}

/*
 * Fills subscription products with store prices. It fetches details for all SKUs in one billing
 * call and matches each product to its entry by SKU. It then converts micro-units to currency
 * units, derives the monthly price and takes the intro offer. A second pass computes each
 * product's saving against the highest monthly price. The result has the same size and order as
 * the input.
 */
package com.brivara.android.util.purchase.googlebilling.implementations

import billing.Billing as BillingSource
import billing.PricesTransformer
import com.brivara.android.data.entity.DurationUnit
import com.brivara.android.data.entity.SubscriptionProduct
import app.logging.FileLogger

class PricesTransformerImpl(
    private val billingSource: BillingSource,
    private val logger: FileLogger,
) : PricesTransformer {

    override suspend fun setPricesFromBilling(products: List<SubscriptionProduct>): List<SubscriptionProduct> {
        logger.write("#PRICES >> setPricesFromBilling=${products.joinToString { it.sku }}")
        val skuDetailsList = billingSource.getSkuDetailsByProductIds(products.map { it.sku })
        logger.write("#PRICES >> productDetails=${skuDetailsList}")
        val productsWithPrices = mutableListOf<SubscriptionProduct>()
        for (product in products) {
            // The SKU match ignores case and takes the first matching entry. A product with no
            // entry keeps its price fields unchanged.
            val productDetails = skuDetailsList.find { productDetails -> productDetails.sku.equals(product.sku, ignoreCase = true) }
            val realPrice = productDetails?.price
            val realIntroPrice = productDetails?.introPrice
            logger.write("#PRICES >> for product ${product.sku} price=${realPrice?.priceMicros}; introPrice=${realIntroPrice?.priceMicros}")
            val productWithSetPrice = if (realPrice != null) {
                // micros to currency units, truncated to whole cents
                val priceTotal = realPrice.priceMicros / 10000 / 100.0
                val pricePerMonth = priceTotal / product.monthsCount
                product.copy(
                    currency = realPrice.currency,
                    priceTotalRaw = priceTotal,
                    pricePerMonthRaw = pricePerMonth,
                )
            } else {
                product
            }
            val productWithOptionalIntroPrice = if (realIntroPrice != null) {
                val priceTotal = realIntroPrice.priceMicros / 10000 / 100.0
                // The store's intro duration wins. The product's own value is used only when the
                // store gives none.
                val durationRealUnits = realIntroPrice.durationUnitsNum ?: product.introDurationUnitNum
                // DurationUnit.valueOf throws on a name that matches no constant. The repository
                // catches that and falls back to unpriced products.
                val durationRealUnit = realIntroPrice.durationUnit?.let(DurationUnit::valueOf) ?: product.introDurationUnit
                productWithSetPrice.copy(
                    introPriceRaw = priceTotal,
                    introDurationUnit = durationRealUnit,
                    introDurationUnitNum = durationRealUnits,
                )
            } else {
                // Without a store intro price the intro duration is cleared, so no intro offer is
                // shown with a stale period. introPriceRaw is left as it was.
                productWithSetPrice.copy(
                    introDurationUnit = null,
                    introDurationUnitNum = null,
                )
            }
            productsWithPrices += productWithOptionalIntroPrice
        }
        // savings are relative to the most expensive monthly price
        val maxPricePerMonth = productsWithPrices.maxOfOrNull { it.pricePerMonthRaw ?: 0.0 } ?: 0.0
        val productsWithSavings = mutableListOf<SubscriptionProduct>()
        for (product in productsWithPrices) {
            // With a top monthly price of 9.99, a product at 4.99 per month gets (1 - 4.99 / 9.99)
            // * 100 ≈ 50.05. The most expensive product gets 0.
            val savePercent = (1 - ((product.pricePerMonthRaw ?: 0.0) / maxPricePerMonth)) * 100.0
            val productWithSavings = product.copy(
                savePercent = savePercent,
            )
            productsWithSavings += productWithSavings
        }
        return productsWithSavings
    }

}

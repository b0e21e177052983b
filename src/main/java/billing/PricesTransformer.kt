/*
 * Asynchronous step that returns the products with the store's prices set on them.
 */
package billing

import com.brivara.android.data.entity.SubscriptionProduct

/**
 * Puts the store's prices on the app's products.
 */
interface PricesTransformer {
    suspend fun setPricesFromBilling(products: List<SubscriptionProduct>): List<SubscriptionProduct>
}

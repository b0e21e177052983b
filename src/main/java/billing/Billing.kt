/*
 * Suspend wrapper over the store: price lookup by product id, the existing receipts, and a
 * purchase flow that obtains its Activity through a lambda that may return null.
 */
package billing

import android.app.Activity
import com.brivara.android.data.entity.Receipt
import model.ProductDetailsItem

/**
 * The store's billing: product prices, the device's subscriptions and the purchase flow.
 */
interface Billing {
    suspend fun getSkuDetailsByProductIds(productIds: List<String>): List<ProductDetailsItem>

    suspend fun getAlreadyPurchasedProducts(): List<Receipt>

    suspend fun purchase(productId: String, activityProvider: () -> Activity?): Receipt?
}

/*
 * Exposes the priced products and the current purchase operation as StateFlows, so collectors
 * always see the latest value.
 */
package purchase

import android.app.Activity
import com.brivara.android.data.OperationState
import com.brivara.android.data.entity.SubscriptionProduct
import kotlinx.coroutines.flow.StateFlow

/**
 * The paywall's products with their prices, and buying one of them.
 */
interface PurchaseRepository {
    val products: StateFlow<List<SubscriptionProduct>>
    val operationStateFlow: StateFlow<OperationState>

    fun resetOperationState()

    /**
     * Takes the Activity through a function that may return null, rather than holding one.
     */
    suspend fun purchaseSubscriptionProduct(sku: String, activityProvider: () -> Activity?)

    suspend fun updateSubscriptionProducts()
}

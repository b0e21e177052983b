/*
 * Supplies the fixed subscription list through a loader interface; the one implementation shown
 * returns the same two products on every call.
 */
package purchase

import com.brivara.android.data.entity.DurationUnit
import com.brivara.android.data.entity.SubscriptionProduct

/**
 * Gives the subscriptions the paywall offers, before the store's prices are put on them.
 */
interface ProductLoader {
    suspend fun load(): List<SubscriptionProduct>
}

/**
 * The subscriptions on sale. Their ids are the store's product ids, kept only here.
 */
object SubscriptionProducts : ProductLoader {
    const val MONTH = "vpn_1_month"
    const val YEAR = "vpn_12_months"

    /**
     * order puts the month plan before the year plan, and a new list is built on each load.
     */
    override suspend fun load(): List<SubscriptionProduct> = listOf(
        SubscriptionProduct(id = MONTH, order = 0, durationUnit = DurationUnit.MONTH, durationUnitsNum = 1),
        SubscriptionProduct(id = YEAR, order = 1, durationUnit = DurationUnit.YEAR, durationUnitsNum = 1),
    )
}

/*
 * Lets the plan list report a chosen plan and get device feature helpers from its host.
 */
package subscriptions

import com.brivara.android.data.entity.SubscriptionProduct
import device.DeviceSpecificFeaturesUtil

/** What the plan list asks of its screen. */
interface SubscriptionListener {
    fun selectSubscription(subscription: SubscriptionProduct)
    fun deviceFeaturesUtil(): DeviceSpecificFeaturesUtil
}

package app.paywall

import com.brivara.android.data.entity.SubscriptionProduct

/** The plans on offer and the one the user has selected. */
data class PaywallState(
    @JvmField val subscriptions: List<SubscriptionProduct>,
    @JvmField val selectedSubscription: SubscriptionProduct,
)

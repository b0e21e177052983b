package app.paywall

import com.brivara.android.data.entity.SubscriptionProduct

/** One plan row as the paywall shows it. */
data class SubscriptionItem(
    val product: SubscriptionProduct,
    val title: String,
    val priceText: String,
    val monthlyPrice: String?,
    val saveLabel: String,
    val selected: Boolean,
)

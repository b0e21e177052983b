package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * What the billing client reported at the end of a purchase flow.
 */
data class PurchaseUpdate(val result: BillingResult, val purchases: List<Purchase>?)

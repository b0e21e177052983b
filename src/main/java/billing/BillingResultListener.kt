/*
 * Bridges the billing client's callbacks into one suspended coroutine. A caller creates the
 * listener with its continuation and passes it as the connection or purchases listener, and the
 * first answer resumes the coroutine. T must match the callback that fires: Boolean for setup,
 * List<Purchase> for purchase queries.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes [continuation] with the billing client's answer: whether the connection is set up
 * (Boolean), or the device's purchases (List<Purchase>, empty when the query fails).
 */
class BillingResultListener<T>(private val continuation: CancellableContinuation<T>) :
    BillingClientStateListener, PurchasesResponseListener {

    /**
     * Only an OK response counts as a successful setup; every other response code resumes with
     * false.
     */
    override fun onBillingSetupFinished(result: BillingResult) =
        resume(result.responseCode == BillingClient.BillingResponseCode.OK)

    override fun onBillingServiceDisconnected() = resume(false)

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) =
        resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases else emptyList())

    /** A disconnect after the answer, or a second answer, finds the continuation done. */
    @Suppress("UNCHECKED_CAST")
    private fun resume(value: Any) {
        // The cast is unchecked, so it is not verified here; a T that does not match the callback
        // fails with ClassCastException where the caller uses the value.
        if (continuation.isActive) continuation.resume(value as T)
    }
}

/*
 * Suspend call that resends the current purchases; it returns no outcome.
 */
package billing

/**
 * Sends the device's existing subscriptions for validation again.
 */
interface RestorePurchaseUseCase {
    suspend fun restorePurchase()
}

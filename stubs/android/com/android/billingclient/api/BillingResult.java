// Stand-in for com.android.billingclient.api.BillingResult (Google Play billing, not served).
package com.android.billingclient.api;

/**
 * Carries no debug message, unlike the library's getDebugMessage.
 */
public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** One of {@link BillingClient.BillingResponseCode}. */
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult(responseCode=" + responseCode + ")";
    }
}

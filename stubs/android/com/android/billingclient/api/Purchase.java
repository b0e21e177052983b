// Stand-in for com.android.billingclient.api.Purchase (Google Play billing, not served): a purchase
// that the billing stand-in made at the end of a purchase flow a test let through.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    static final int PURCHASED = 1;

    private final String orderId;
    private final String packageName;
    private final List<String> products;
    private final long purchaseTime;
    private final String purchaseToken;

    Purchase(String orderId, String packageName, String productId, long purchaseTime, String purchaseToken) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.products = Collections.singletonList(productId);
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getProducts() {
        return products;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * Always PURCHASED here, never PENDING (2), which the library reports while a payment is still
     * incomplete.
     */
    public int getPurchaseState() {
        return PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Nothing here acknowledges purchases. */
    public boolean isAcknowledged() {
        return false;
    }

    @Override
    public String toString() {
        return "Purchase(orderId=" + orderId + ", products=" + products + ")";
    }
}

// Stand-in for com.android.billingclient.api.BillingClient (Google Play billing, not served). It answers
// unpaid: the device owns no purchases, and every purchase flow ends cancelled. Product details come
// from the small table below. Only a test's own call, allowNextPurchase(), lets the next flow go
// through; that purchase is then reported to the listener on the main thread after launchBillingFlow
// has returned, and kept among the device's purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** How long the user takes to confirm a purchase that a test let through. */
    private static final long CONFIRM_MILLIS = 500;

    /** The subscriptions on sale: a month, and a year with an introductory first year. */
    private static final List<ProductDetails> PRODUCTS = Arrays.asList(
            new ProductDetails("vpn_1_month", "VPN, 1 month",
                    new ProductDetails.SubscriptionOfferDetails("vpn_1_month:base", null,
                            new ProductDetails.PricingPhase(9_990_000L, "USD", "P1M", 0))),
            new ProductDetails("vpn_12_months", "VPN, 12 months",
                    new ProductDetails.SubscriptionOfferDetails("vpn_12_months:base", null,
                            new ProductDetails.PricingPhase(59_990_000L, "USD", "P1Y", 0)),
                    new ProductDetails.SubscriptionOfferDetails("vpn_12_months:intro", "intro",
                            new ProductDetails.PricingPhase(29_990_000L, "USD", "P1Y", 1),
                            new ProductDetails.PricingPhase(59_990_000L, "USD", "P1Y", 0))));

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean nextPurchaseAllowed;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests only: the next purchase flow goes through instead of ending cancelled. */
    public static void allowNextPurchase() {
        synchronized (owned) {
            nextPurchaseAllowed = true;
        }
    }

    /** For tests only: forgets the device's purchases and an allowed purchase not yet made. */
    public static void resetPurchases() {
        synchronized (owned) {
            owned.clear();
            nextPurchaseAllowed = false;
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Calls onBillingSetupFinished on the caller's thread before returning and never calls
     * onBillingServiceDisconnected, unlike the library, which connects asynchronously and can
     * report a lost connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * Answers on the caller's thread before returning, while the library's query answers
     * asynchronously.
     */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED),
                    Collections.emptyList());
            return;
        }
        List<Purchase> purchases;
        synchronized (owned) {
            purchases = ProductType.SUBS.equals(productType) ? new ArrayList<>(owned) : new ArrayList<>();
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
    }

    /** The table's subscriptions among the products asked for, in the order asked. */
    List<ProductDetails> productDetailsFor(QueryProductDetailsParams params) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            for (ProductDetails details : PRODUCTS) {
                if (ProductType.SUBS.equals(product.productType) && details.getProductId().equals(product.productId)) {
                    found.add(details);
                }
            }
        }
        return found;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        BillingFlowParams.ProductDetailsParams product = params.productDetailsParams.get(0);
        boolean offered = false;
        for (ProductDetails.SubscriptionOfferDetails offer : product.productDetails.getSubscriptionOfferDetails()) {
            offered |= offer.getOfferToken().equals(product.offerToken);
        }
        if (!offered) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        Purchase purchase;
        synchronized (owned) {
            // A cancelled flow is returned here and never reaches the listener, unlike the
            // library, which returns OK once the flow opens and reports USER_CANCELED through
            // onPurchasesUpdated; the activity is ignored and no purchase screen is shown.
            if (!nextPurchaseAllowed) {
                return new BillingResult(BillingResponseCode.USER_CANCELED);
            }
            nextPurchaseAllowed = false;
            purchase = new Purchase("GPA." + UUID.randomUUID(), context.getPackageName(),
                    product.productDetails.getProductId(), System.currentTimeMillis(), UUID.randomUUID().toString());
            owned.add(purchase);
        }
        Thread confirm = new Thread(() -> {
            try {
                Thread.sleep(CONFIRM_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(purchase)));
        }, "billing-purchase");
        confirm.setDaemon(true);
        confirm.start();
        return new BillingResult(BillingResponseCode.OK);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null || !pendingPurchases) {
                throw new IllegalArgumentException("A context, a purchases listener and pending purchases are required.");
            }
            return new BillingClient(context, listener);
        }
    }
}

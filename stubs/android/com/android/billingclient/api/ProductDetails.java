// Stand-in for com.android.billingclient.api.ProductDetails (Google Play billing, not served): a
// subscription product from the billing stand-in's own table, with its offers and pricing phases.
package com.android.billingclient.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String name;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String name, SubscriptionOfferDetails... offers) {
        this.productId = productId;
        this.name = name;
        this.offers = Arrays.asList(offers);
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives the bare name, unlike the library, whose title also carries the app's name in
     * parentheses.
     */
    public String getTitle() {
        return name;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    @Override
    public String toString() {
        return "ProductDetails(productId=" + productId + ", name=" + name + ")";
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final List<String> offerTags;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, String offerTag, PricingPhase... phases) {
            this.offerToken = offerToken;
            this.offerTags = offerTag == null ? Collections.emptyList() : Collections.singletonList(offerTag);
            this.pricingPhases = new PricingPhases(Arrays.asList(phases));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public List<String> getOfferTags() {
            return offerTags;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }

        @Override
        public String toString() {
            return "SubscriptionOfferDetails(offerToken=" + offerToken + ", phases=" + pricingPhases.list + ")";
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String billingPeriod;
        private final int billingCycleCount;

        /** billingPeriod is ISO 8601 ("P1M"); billingCycleCount 0 means the phase recurs. */
        PricingPhase(long priceAmountMicros, String priceCurrencyCode, String billingPeriod, int billingCycleCount) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
            this.billingCycleCount = billingCycleCount;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public int getBillingCycleCount() {
            return billingCycleCount;
        }

        @Override
        public String toString() {
            return priceAmountMicros + " " + priceCurrencyCode + "/" + billingPeriod + " x" + billingCycleCount;
        }
    }
}

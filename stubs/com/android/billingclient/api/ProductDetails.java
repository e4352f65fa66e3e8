/* Stand-in for Google Play Billing (not on the registries here), with only what the app calls. */
package com.android.billingclient.api;

import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** Only subscriptions have offers; the products served here are one-time (INAPP) ones. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }

    public static final class SubscriptionOfferDetails {
        private String offerToken;

        public String getOfferToken() {
            return offerToken;
        }
    }
}

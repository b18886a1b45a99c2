// Stand-in for the Play billing library (no billing service here): only what the app calls.
package com.android.billingclient.api;

import java.util.List;

public class ProductDetails {
    public static class SubscriptionOfferDetails {
        public String getOfferToken() {
            return "";
        }
    }

    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /** One-time products have no subscription offers. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }
}

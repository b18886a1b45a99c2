// Stand-in for the Play billing library (no billing service here): only what the app calls.
package com.android.billingclient.api;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String purchaseToken;
    private final int purchaseState;

    public Purchase(String purchaseToken, int purchaseState) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}

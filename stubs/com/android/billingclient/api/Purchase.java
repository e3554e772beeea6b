// Stand-in for com.android.billingclient.api.Purchase (Google Play Billing 5, an AAR): a purchase
// as Google Play reports it.
package com.android.billingclient.api;

public class Purchase {
    private final String originalJson;
    private final int purchaseState;

    Purchase(String originalJson, int purchaseState) {
        this.originalJson = originalJson;
        this.purchaseState = purchaseState;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}

// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Google Play Billing 5, an
// AAR): the answer to a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

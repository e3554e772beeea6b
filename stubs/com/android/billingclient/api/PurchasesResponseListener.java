// Stand-in for com.android.billingclient.api.PurchasesResponseListener (Google Play Billing 5, an
// AAR): the answer to a purchase query.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}

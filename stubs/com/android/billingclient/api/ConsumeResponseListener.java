// Stand-in for com.android.billingclient.api.ConsumeResponseListener (Google Play Billing 5, an
// AAR): the answer to a consume.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

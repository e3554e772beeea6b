// Stand-in for com.android.billingclient.api.BillingClientStateListener (Google Play Billing 5, an
// AAR): the state of the connection to Google Play.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

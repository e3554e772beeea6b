package com.obbedex.component.billing.event;

/**
 * The shop items that Google Play gives for a list of product ids, as a JSON object by product id,
 * or why the query failed.
 */
public interface GoogleShopInfoCallback {
    void onSuccess(String result);

    /**
     * errorCode is the Play Billing response code as text, even when it is OK but no item came
     * back.
     */
    void onError(String errorCode, String msg);
}

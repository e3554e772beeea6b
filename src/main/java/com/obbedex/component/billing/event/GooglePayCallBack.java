package com.obbedex.component.billing.event;

import com.android.billingclient.api.Purchase;

import java.util.Map;

/**
 * The end of a Google Play pay: the purchase that the game server's order check passed (with
 * "money" and "skuType"), a cancel, or why it failed.
 */
public interface GooglePayCallBack {
    /**
     * mapParams "money" is null when the purchase was not started by rechargeProduct in this
     * process.
     */
    void onPaySuccess(Purchase item, Map<String, String> mapParams);

    void onPayCancel();

    void onPayError(String errorMessage);
}

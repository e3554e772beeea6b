package com.obbedex.component.billing.sdk;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dratetor.router.listener.RequestListener;
import com.dratetor.router.pool.ProxyPool;
import com.jalvivel.foundation.bean.AppInfoData;
import com.obbedex.component.billing.event.GooglePayCallBack;
import com.obbedex.component.billing.event.GoogleShopInfoCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play pay over Play Billing: buys the product of a game order, has the game server check
 * the order (checkImprest), then consumes the purchase and tells the callback; purchases left
 * unfinished are checked again by queryPurchases. It also answers the shop items from Play's
 * product details.
 */
public class GooglePaySdk {
    /**
     * Eager singleton; billingClient and callBack stay null until initGooglePay, so every call but
     * onDestroy needs it first.
     */
    private static final GooglePaySdk INSTANCE = new GooglePaySdk();

    private BillingClient billingClient;
    private GooglePayCallBack callBack;
    /**
     * Maps an order number to its price string from rechargeProduct until the consumed purchase
     * removes it; it is held in memory only.
     */
    private final Map<String, String> orderMoney = new HashMap<>();

    public static GooglePaySdk getInstance() {
        return INSTANCE;
    }

    public void initGooglePay(Activity activity, GooglePayCallBack callBack) {
        this.callBack = callBack;
        // Play Billing requires enablePendingPurchases before build; pending purchases then wait
        // in checkOrder until they turn PURCHASED.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases()
                .setListener(this::onPurchasesUpdated).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only records whether the connection came up; nothing here reconnects after a
                // disconnect.
                AppInfoData.setConnectGoogle(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
            }

            @Override
            public void onBillingServiceDisconnected() {
                AppInfoData.setConnectGoogle(false);
            }
        });
    }

    public void queryPurchases() {
        // Picks up paid purchases still unconsumed, e.g. after the app stopped between pay and
        // consume, and sends each through the same order check; the result code is not read.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> {
                    for (Purchase purchase : purchases) {
                        checkOrder(purchase);
                    }
                });
    }

    /**
     * Buys the product for the game order; the order number travels with the purchase as its
     * obfuscated profile id, and the account as its obfuscated account id.
     */
    public void rechargeProduct(Activity activity, BigDecimal money, int yuanBao, String productId, String productName,
                                String orderNo, String serverId, String uid, String roleId, String sendUrl,
                                String channel, String mobile) {
        // Stored before the product query so the price is there however soon the purchase returns;
        // it stays in the map if the pay is cancelled or fails.
        orderMoney.put(orderNo, money.toPlainString());
        queryProductDetails(new String[]{productId}, BillingClient.ProductType.INAPP, (billingResult, list) -> {
            // Guards list.get(0) below; only the first product details are used.
            if (list.isEmpty()) {
                callBack.onPayError("product not found: " + productId);
                return;
            }
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId(uid)
                    .setObfuscatedProfileId(orderNo)
                    .setProductDetailsParamsList(Collections.singletonList(
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build()))
                    .build();
            BillingResult launched = billingClient.launchBillingFlow(activity, params);
            // Only a failed launch is reported here; the outcome of a launched flow arrives later
            // in onPurchasesUpdated.
            if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                callBack.onPayError(launched.getDebugMessage());
            }
        });
    }

    public void onDestroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    public void queryGoogleShopInfoBySkuList(String[] skuList, String skuType, GoogleShopInfoCallback callback) {
        queryProductDetails(skuList, skuType, (billingResult, list) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list.isEmpty()) {
                callback.onError(String.valueOf(billingResult.getResponseCode()), "skulist is empty " + billingResult.getDebugMessage());
                return;
            }
            JSONObject items = new JSONObject();
            for (ProductDetails details : list) {
                ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                JSONObject item = new JSONObject();
                item.put("priceStr", offer.getFormattedPrice());
                item.put("currency", offer.getPriceCurrencyCode());
                // Micros to units: 6990000 micros gives 6.99.
                item.put("price", offer.getPriceAmountMicros() / 1000000.0);
                // Keyed by product id, so an id listed twice gives one entry.
                items.put(details.getProductId(), item);
            }
            callback.onSuccess(items.toJSONString());
        });
    }

    private void queryProductDetails(String[] productIds, String productType, ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // OK with a null list falls through to onPayError.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                checkOrder(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            callBack.onPayCancel();
        } else {
            callBack.onPayError(billingResult.getDebugMessage());
        }
    }

    /** The game server checks the order of a paid purchase; only then is it consumed and reported paid. */
    private void checkOrder(Purchase purchase) {
        // Pending and unspecified purchases are left for a later update or queryPurchases.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // Null when the purchase carries no profile id; it is sent to the server as it is.
        String orderNo = JSON.parseObject(purchase.getOriginalJson()).getString("obfuscatedProfileId");
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("productId", purchase.getSku());
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("purchaseData", purchase.getOriginalJson());
        ProxyPool.obtainInstance().componentBasicEventListenerOf().checkImprestRequest(params, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = JSON.parseObject(response);
                // Any code but "0", a missing one included, is an error; the purchase stays
                // unconsumed, so queryPurchases sends it again later.
                if (!"0".equals(json.getString("code"))) {
                    callBack.onPayError(json.getString("msg"));
                    return;
                }
                // Consumed only after the server accepted the order; a purchase the server has not
                // accepted stays owned and is checked again.
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        (billingResult, purchaseToken) -> {
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                callBack.onPayError(billingResult.getDebugMessage());
                                return;
                            }
                            Map<String, String> mapParams = new HashMap<>();
                            // remove hands the price out once; null when this process did not
                            // start the order.
                            mapParams.put("money", orderMoney.remove(orderNo));
                            mapParams.put("skuType", BillingClient.ProductType.INAPP);
                            callBack.onPaySuccess(purchase, mapParams);
                        });
            }

            @Override
            public void onFailure(Object response, Exception e) {
                callBack.onPayError("order check failed: " + e.getMessage());
            }
        });
    }
}

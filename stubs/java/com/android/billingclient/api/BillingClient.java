package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Billing stand-in (the store is not rebuilt). It answers unpaid: it has no products until a
 * test's own call gives some (until then a query answers BILLING_UNAVAILABLE), nothing is owned,
 * and a purchase flow completes only for a SKU that a test's own call marked bought; any other
 * purchase answers with an error (BILLING_UNAVAILABLE unless a test chose another answer).
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public interface BillingClientStateListener {
        void onBillingSetupFinished(BillingResult result);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails);
    }

    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final Set<String> bought = new LinkedHashSet<>();
    private static int unboughtAnswer = BillingResponseCode.BILLING_UNAVAILABLE;

    private final PurchasesUpdatedListener listener;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** A test's own call: the store offers this product. */
    public static void addProduct(SkuDetails skuDetails) {
        products.put(skuDetails.getSku(), skuDetails);
    }

    /** A test's own call: the user owns this SKU, and its purchase flow completes. */
    public static void markBought(String sku) {
        bought.add(sku);
    }

    /** A test's own call: the response code for a purchase of a SKU that is not bought. */
    public static void answerUnboughtWith(int responseCode) {
        unboughtAnswer = responseCode;
    }

    /** A test's own call: back to no products and nothing bought. */
    public static void reset() {
        products.clear();
        bought.clear();
        unboughtAnswer = BillingResponseCode.BILLING_UNAVAILABLE;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // The listener runs before this returns; the library calls it later, asynchronously.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsResponseListener responseListener) {
        if (products.isEmpty()) {
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available. "), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            if (products.containsKey(sku)) found.add(products.get(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    /** The purchases the user owns. */
    public List<Purchase> queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : bought) purchases.add(new Purchase(sku));
        return purchases;
    }

    /** Starts the purchase flow of a SKU; its outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, String sku) {
        // The outcome reaches the listener before this returns, with no purchase screen; the
        // library reports it after the user finishes.
        if (bought.contains(sku)) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), queryPurchases(SkuType.SUBS));
        } else {
            listener.onPurchasesUpdated(new BillingResult(unboughtAnswer, "Purchase not completed"), null);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }
}

package com.elvodex.likemaster.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Runs the billing client for one screen and reports to its BillingListener: the connection, the
 * owned purchases after a completed purchase, then the restriction prompt, or the purchase error.
 */
public class BillingManager {
    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = new BillingClient(this::onPurchasesUpdated);
    }

    public void startConnection() {
        billingClient.startConnection(result -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                listener.onBillingConnected();
            }
        });
    }

    // Owned subscriptions
    public List<Purchase> getPurchases() {
        return billingClient.queryPurchases(BillingClient.SkuType.SUBS);
    }

    public void querySkuDetails(String type, List<String> skus, BillingClient.SkuDetailsResponseListener detailsListener) {
        billingClient.querySkuDetailsAsync(type, skus, detailsListener);
    }

    public void launchPurchase(String sku, String type) {
        billingClient.launchBillingFlow(activity, sku);
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            listener.onPurchasesUpdated(purchases);
            listener.onRestrictionPrompt(!purchases.isEmpty());
        } else {
            listener.onPurchaseError(result);
        }
    }

    public interface BillingListener {
        void onBillingConnected();

        void onPurchasesUpdated(List<Purchase> purchases);

        void onRestrictionPrompt(Boolean isInfinitySwipes);

        void onSwipeRestrictionChanged(Boolean isChecked);

        void onPurchaseError(BillingResult result);
    }
}

package com.android.billingclient.api;

/** Billing stand-in: an owned purchase of one SKU. */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    /** The SKU. */
    public String getSku() {
        return sku;
    }
}

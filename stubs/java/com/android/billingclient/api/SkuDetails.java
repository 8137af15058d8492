package com.android.billingclient.api;

/** Billing stand-in: a product's SKU, price in micros and currency code. */
public class SkuDetails {
    private final String sku;
    private final long priceMicros;
    private final String currencyCode;

    public SkuDetails(String sku, long priceMicros, String currencyCode) {
        this.sku = sku;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
    }

    /** The price in micros. */
    public long getPriceAmountMicros() {
        return priceMicros;
    }

    /** The currency code. */
    public String getPriceCurrencyCode() {
        return currencyCode;
    }

    /** The SKU. */
    public String getSku() {
        return sku;
    }
}

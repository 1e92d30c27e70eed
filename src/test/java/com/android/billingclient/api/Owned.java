package com.android.billingclient.api;

/** Test-only: makes the billing stand-in hold a purchase. */
public class Owned {
    public static void sku(String sku) {
        BillingClient.ownedSkus.add(sku);
    }

    public static void none() {
        BillingClient.ownedSkus.clear();
    }
}

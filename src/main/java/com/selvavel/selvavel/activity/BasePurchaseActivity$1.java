package com.selvavel.selvavel.activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class BasePurchaseActivity$1 implements SkuDetailsResponseListener {
    final BasePurchaseActivity activity;
    BasePurchaseActivity$1(BasePurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult,
                                 List<SkuDetails> skuDetailsList) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BasePurchaseActivity.updatePrices(activity, skuDetailsList);
        }
    }
}

package com.selvavel.selvavel.activity;

import android.support.v4.media.session.MediaSessionCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.selvavel.selvavel.App;
import com.selvavel.selvavel.Constants;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class BasePurchaseActivity$3 implements BillingClientStateListener {
    final BasePurchaseActivity activity;
    BasePurchaseActivity$3(BasePurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            List<Purchase> purchases = activity.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
            if (purchases != null) {

                HashSet<String> skus = new HashSet<>(App.kitsManager.getUserKitsSkus());
                for (Purchase purchase : purchases) {
                    if (purchase == null) continue;
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                        builder.setPurchaseToken(purchase.getPurchaseToken());
                        AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
                        activity.billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                acknowledgeResult -> acknowledgeResult.getResponseCode());
                    }
                    skus.add(MediaSessionCompat.n(purchase.getSku()));
                }
                if (!skus.isEmpty()) App.kitsManager.setUserKitsSkus(skus);
            }
        } else {
            EventBus.getDefault().post(Constants.EventBusEvents.NetworkError);
        }
    }



}

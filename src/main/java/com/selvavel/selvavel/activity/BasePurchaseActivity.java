/*
 * Ties Google Play in-app billing to the local Kits table and the kit manager's set of owned store
 * ids. onCreate builds and connects a billing client, and once setup succeeds BillingSetupListener
 * acknowledges and records purchases the store already holds. When the kits database reports it is
 * complete, loadSkuDetails asks the store for prices and SkuPricesListener writes them into Kits
 * rows. buyKit fetches one SKU's details and hands them to launchPurchaseFlow, whose final outcome
 * comes back through onPurchasesUpdated. Database access is serialised on the AppUtils class lock
 * and changes to the owned set on the kit manager.
 */
package com.selvavel.selvavel.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.selvavel.selvavel.App;
import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.manager.KitsManager;
import com.selvavel.selvavel.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class BasePurchaseActivity extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * Created in onCreate and shared with the nested listeners and launchPurchaseFlow; calls that
     * check isReady do nothing until the connection started there has finished setting up.
     */
    BillingClient billingClient;

    /**
     * Writes each returned price into the matching Kits row; null entries are skipped and an empty
     * list changes nothing.
     */
    static void updatePrices(BasePurchaseActivity base, List<SkuDetails> skuDetailsList) {
        for (SkuDetails skuDetails: skuDetailsList) {
            if (skuDetails == null) continue;
            String storeId = AppUtils.storeIdOfSku(skuDetails.getSku());
            String price = skuDetails.getPrice();
            // Held on the same lock that loadSkuDetails takes for its query, so a price update and
            // that read do not overlap.
            synchronized (AppUtils.class) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("price", price);
                // updating row
                String WHERE = "storeId LIKE ?";
                App.databaseHelper.getDatabase().update("Kits", contentValues, WHERE, new String[]{storeId});
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BillingClient.Builder builder = BillingClient.newBuilder(this);
        // The billing library refuses to build a client unless pending purchases are enabled.
        builder.enablePendingPurchases();
        // Registers this activity so completed or failed purchase flows arrive in
        // onPurchasesUpdated.
        builder.setListener(this);
        billingClient = builder.build();

        // Connecting is asynchronous; billing calls made before BillingSetupListener reports
        // success find the client not ready.
        billingClient.startConnection(new BillingSetupListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(Constants.EventBusEvents event) {
        super.onEvent(event);
        // Only the kits-database-complete event triggers a price load, so prices are requested
        // once the Kits rows exist to be updated; other events are left to the base class.
        switch (event) {
            case KitsDatabaseCreationComplete : loadSkuDetails();
        }
    }

    public void loadSkuDetails() {
        // If the client is not connected yet, this call does nothing and no retry is made from
        // here.
        if (billingClient.isReady()) {
            ArrayList < String > ids = new ArrayList<>();

            ArrayList<String> storeIds;
            synchronized (AppUtils.class) {
                // selecting rows
                String FREE = String.valueOf(1);
                // Only rows whose free column equals "1" are gathered for the price query.
                String WHERE = "free =? ";
                String[] WHERE_ARGS = {FREE};

                storeIds = new ArrayList<>();
                Cursor cursor = App.databaseHelper.getDatabase().query("Kits", null, WHERE, WHERE_ARGS, null, null, null);
                while (cursor.moveToNext()) {
                    String storeId = cursor.getString(
                            cursor.getColumnIndex("storeId"));
                    storeIds.add(storeId);
                }
                cursor.close();
            }
            // store SKUs are the lower-cased store ids with an "android." prefix
            for(String storeId : storeIds) {
                ids.add("android." + storeId.toLowerCase());
            }

            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(ids);
            builder.setType(BillingClient.SkuType.INAPP);
            SkuDetailsParams skuDetailsParams = builder.build();
            // The response arrives later in SkuPricesListener, which writes the prices back.
            billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuPricesListener(this));
        }
    }

    /**
     * Looks up the details for one kit first, because the purchase flow needs a SkuDetails object
     * rather than a plain id.
     */
    public void buyKit(String storeId) {
        if (billingClient.isReady()) {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(Collections.singletonList("android." + storeId.toLowerCase()));
            builder.setType(BillingClient.SkuType.INAPP);
            SkuDetailsParams skuDetailsParams = builder.build();
            billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Only the first result is used; an error code or an empty list ends the
                        // attempt with no event posted.
                        if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            launchPurchaseFlow(BasePurchaseActivity.this, skuDetailsList.get(0));
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> purchases) {
        // ITEM_ALREADY_OWNED is handled like success so an owned kit is still recorded locally.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ||
                billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            if (purchases != null) {
                // Posted as sticky so a subscriber that registers later still receives the latest
                // update.
                EventBus.getDefault().postSticky(Constants.EventBusEvents.PurchasedKitsUpdated);
                for (Purchase purchase : purchases) {
                    if (purchase == null) continue;
                    // Play refunds purchases that stay unacknowledged, so each new one is
                    // acknowledged here.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                        builder.setPurchaseToken(purchase.getPurchaseToken());
                        AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                acknowledgeResult -> acknowledgeResult.getResponseCode());
                    }
                    KitsManager kitsManager = App.kitsManager;
                    String sku = AppUtils.storeIdOfSku(purchase.getSku());
                    // Locking the kit manager keeps this read, add and write-back from
                    // interleaving with the same sequence in launchPurchaseFlow and losing an id.
                    synchronized (kitsManager) {
                        Set<String> skus = kitsManager.getUserKitsSkus();
                        skus.add(sku);
                        kitsManager.setUserKitsSkus(skus);
                    }
                }
            }
        }
    }

    /**
     * Starts the store's purchase screen and handles only the immediate response code; the final
     * result of a launched flow arrives in onPurchasesUpdated.
     */
    static void launchPurchaseFlow(BasePurchaseActivity base,
                                           SkuDetails skuDetails) {

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);
        BillingFlowParams billingFlowParams = builder.build();
        int result = base.billingClient.launchBillingFlow(base, billingFlowParams).getResponseCode();

        switch (result) {
            case BillingClient.BillingResponseCode.OK :
                break;
            // The store reports the kit as already bought, so it is added to the owned set
            // directly without a purchase flow.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED : {
                KitsManager kitsManager = App.kitsManager;
                String sku = AppUtils.storeIdOfSku(skuDetails.getSku());
                synchronized (kitsManager) {
                    Set<String> skus = kitsManager.getUserKitsSkus();
                    skus.add(sku);
                    kitsManager.setUserKitsSkus(skus);
                }
                break;
            }
            // Any other code, including cancellation or errors, is reported as PurchaseCanceled.
            default : {
                EventBus.getDefault().post(Constants.EventBusEvents.PurchaseCanceled);
            }
        }
    }

    /**
     * Receives the price query started in loadSkuDetails; a non-OK result leaves stored prices
     * unchanged.
     */
    static class SkuPricesListener implements SkuDetailsResponseListener {
        final BasePurchaseActivity activity;
        SkuPricesListener(BasePurchaseActivity activity) {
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

    /**
     * Completes the connection started in onCreate and syncs purchases the store already knows
     * about.
     */
    static class BillingSetupListener implements BillingClientStateListener {
        final BasePurchaseActivity activity;
        BillingSetupListener(BasePurchaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBillingServiceDisconnected() {
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // Existing purchases are synced only on a successful setup; any other result is
            // reported as a network error.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                List<Purchase> purchases = activity.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
                if (purchases != null) {

                    // Starts from a copy of the current owned set so restored purchases are merged
                    // in rather than replacing ids already recorded.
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
                        skus.add(AppUtils.storeIdOfSku(purchase.getSku()));
                    }
                    // The set is written back only when it holds at least one id, so an empty
                    // result never stores an empty set.
                    if (!skus.isEmpty()) App.kitsManager.setUserKitsSkus(skus);
                }
            } else {
                EventBus.getDefault().post(Constants.EventBusEvents.NetworkError);
            }
        }
    }
}

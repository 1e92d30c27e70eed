/*
 * Detail panel for one store item. bind fills the name and description from a cursor row, asks
 * AmazonManager for map coordinates to load a static map image, and sets up the purchase button
 * from the price and owned state. The first preview click creates a StorePlayerManager, and later
 * clicks toggle it. releasePlayer and the close icon both stop and drop the player and notify the
 * listener. bind must run before any click so that resourceName, storeId and activity are set.
 */
package com.selvavel.selvavel.control;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.selvavel.selvavel.App;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.activity.BasePurchaseActivity;
import com.selvavel.selvavel.manager.AmazonManager;
import com.selvavel.selvavel.manager.StorePlayerManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class StoreAccentDetails extends RelativeLayout {

    @BindView(R.id.image_view_kit_map) RoundedImageView mImageViewKitMap;
    @BindView(R.id.text_view_kit_name) TypefacedTextView mTextViewKitName;
    @BindView(R.id.button_preview) TypefacedButton mButtonPreview;
    @BindView(R.id.text_view_kit_description) TypefacedTextView mTextViewKitDescription;
    @BindView(R.id.button_purchase) PurchaseButton mButtonPurchase;

    private String resourceName;
    private String storeId;
    private String price;
    private StorePlayerManager playerManager;
    private Activity activity;
    private StoreAccentDetailsListener listener;

    public StoreAccentDetails(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflation must come before ButterKnife.bind, because binding looks up these children by
        // id and requires them to be present.
        LayoutInflater.from(context).inflate(R.layout.control_store_accent_details, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * Returning false says this layout does not scroll, so children show their pressed state at
     * once instead of after a tap delay.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Dropping the player means the next preview click builds a fresh one from resourceName. The
     * listener is notified after the player stops, and only if one was set.
     */
    public void releasePlayer() {
        if (playerManager != null) {
            playerManager.stop();
            playerManager = null;
        }
        if (listener != null) {
            listener.onClosed();
        }
    }

    //================================================================================
    // Binding data
    //================================================================================

    public void bind(Activity activity, Cursor cursor, StoreAccentDetailsListener listener) {
        this.activity = activity;
        this.listener = listener;

        // Columns are read by name from the row the cursor currently points at, so the caller must
        // position it first.
        resourceName = cursor.getString(cursor.getColumnIndex("resource"));
        // The lowercased storeId is what the purchase call and the owned-SKU check use; the
        // coordinates lookup below reads the column again in its original case.
        storeId = cursor.getString(cursor.getColumnIndex("storeId")).toLowerCase();
        // The name has three lines: country and area, then folder, then the born label and year.
        String name = cursor.getString(cursor.getColumnIndex("country")) + " - " +
                cursor.getString(cursor.getColumnIndex("area")) + "\n" +
                cursor.getString(cursor.getColumnIndex("folder")) + "\n" +
                getContext().getString(R.string.store_label_born) + " " +
                cursor.getString(cursor.getColumnIndex("year"));
        mTextViewKitName.setText(name);
        // The description is the quote in double quotes, a blank line, the about label and value
        // in upper case, another blank line, then the plain description text.
        String description = "\"" + cursor.getString(cursor.getColumnIndex("quote")) + "\"\n\n" +
                getContext().getString(R.string.store_label_about).toUpperCase() + " " +
                cursor.getString(cursor.getColumnIndex("about")).toUpperCase() + "\n\n" +
                cursor.getString(cursor.getColumnIndex("description"));
        mTextViewKitDescription.setText(description);
        price = cursor.getString(cursor.getColumnIndex("price"));

        // The lookup is asynchronous, and results arrive on the main thread, where Picasso's into
        // must run. bind does not wait: it goes on to updatePurchaseButton and closes the cursor,
        // which the callbacks never touch.
        AmazonManager.loadCoordinates(cursor.getString(cursor.getColumnIndex("storeId")))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String center) throws Exception {
                        // An empty center falls back to the same fixed wide map of England that is
                        // used when the lookup fails.
                        if (!center.isEmpty()) {
                            String url = "http://maps.googleapis.com/maps/api/staticmap?size=600x200&scale=1&zoom=9&maptype=roadmap&sensor=false&format=png&key=YOUR_GOOGLE_MAPS_API_KEY&center=" + center;
                            loadMap(StoreAccentDetails.this, url);
                        } else {
                            loadMap(StoreAccentDetails.this, "http://maps.googleapis.com/maps/api/staticmap?center=England&zoom=6&scale=1&size=600x200&maptype=roadmap&sensor=false&format=png&visual_refresh=true&key=YOUR_GOOGLE_MAPS_API_KEY");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadMap(StoreAccentDetails.this, "http://maps.googleapis.com/maps/api/staticmap?center=England&zoom=6&scale=1&size=600x200&maptype=roadmap&sensor=false&format=png&visual_refresh=true&key=YOUR_GOOGLE_MAPS_API_KEY");
                    }
                });

        updatePurchaseButton();
        // The caller's cursor is closed here, so it cannot be reused after bind.
        cursor.close();
    }

    /**
     * Takes the target view as a parameter so the anonymous consumers can pass
     * StoreAccentDetails.this; the placeholder colour shows until the image arrives.
     */
    static void loadMap(StoreAccentDetails v, String url) {
        Picasso.with(v.getContext()).load(url).placeholder(R.color.app_white_bone).into(v.mImageViewKitMap);
    }

    //================================================================================
    // Listeners
    //================================================================================

    @OnClick(R.id.button_preview) void clickPreview() {
        // The first click creates the player, points it at resourceName, starts preparing and
        // shows the stop label at once; the stop listener restores the preview label when playback
        // ends. Later clicks pass togglePlayback's result straight in as playerStarted.
        if (playerManager == null) {
            playerManager = new StorePlayerManager(getContext(), new StorePlayerManager.OnPreviewStopListener() {
                @Override
                public void onPreviewStop() {
                    updatePreviewButton(false);
                }
            });
            playerManager.setPreviewSource(resourceName);
            playerManager.startPreparing();
            updatePreviewButton(true);
        } else {
            updatePreviewButton(playerManager.togglePlayback());
        }
    }

    /**
     * Casts the activity given to bind, so bind must receive a BasePurchaseActivity or this click
     * throws ClassCastException.
     */
    @OnClick(R.id.button_purchase) void clickPurchase() {
        ((BasePurchaseActivity) activity).buyKit(storeId);
    }

    /**
     * The listener is notified before the player stops, the opposite order to releasePlayer;
     * listener must already have been set by bind.
     */
    @OnClick(R.id.image_view_close_sliding_layer) void clickCloseView() {
        listener.onClosed();
        if (playerManager != null) {
            playerManager.stop();
            playerManager = null;
        }
    }

    public interface StoreAccentDetailsListener {
        void onClosed();
    }

    //================================================================================
    // Player appearance
    //================================================================================

    public void updatePreviewButton(boolean playerStarted) {
        if (playerStarted) {
            mButtonPreview.setText(getContext().getString(R.string.store_button_stop));
        } else {
            mButtonPreview.setText(getContext().getString(R.string.store_button_preview));
        }
    }

    /**
     * Public so it can be called again to refresh. Owned items, matched by the lowercased storeId,
     * get the purchased label and a disabled button. Otherwise the price is shown, or a fixed
     * label when price is null or empty.
     */
    public void updatePurchaseButton() {
        if (App.kitsManager.getUserKitsSkus().contains(storeId)) {
            mButtonPurchase.setText(getResources().getString(R.string.store_button_purchased));
            mButtonPurchase.setEnabled(false);
        } else {
            mButtonPurchase.setText(price != null && !price.isEmpty() ? price : "Purchase Accent");
            mButtonPurchase.setEnabled(true);
        }
    }
}

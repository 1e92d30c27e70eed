/*
 * Lets the user browse the store for one country, read from the "ChosenCountry" intent extra,
 * which is also the starting title. It starts with ChooseAreaFragment; picking an area swaps in
 * ChooseAccentFragment with the country and area as arguments. Picking a kit loads its row from
 * the Kits table and shows it in StoreAccentDetails inside a SlidingLayer. Back presses and onStop
 * release the details player. Sticky EventBus purchase events refresh the purchase button or show
 * an error toast.
 */
package com.selvavel.selvavel.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.slidinglayer.SlidingLayer;
import com.selvavel.selvavel.App;
import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.StoreAccentDetails;
import com.selvavel.selvavel.fragment.accent_store.ChooseAccentFragment;
import com.selvavel.selvavel.fragment.accent_store.ChooseAreaFragment;
import com.selvavel.selvavel.fragment.onboarding.ChooseSectionFragment;
import com.selvavel.selvavel.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreChooseKitActivity extends BasePurchaseActivity implements ChooseAreaFragment.OnAreaChosenListener, ChooseAccentFragment.OnKitChosenListener, StoreAccentDetails.StoreAccentDetailsListener {
    /**
     * Both fields are filled by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.sliding_layer) SlidingLayer mSlidingLayer;
    @BindView(R.id.store_accent_details) StoreAccentDetails mStoreAccentDetails;
    private TextView titleView;

    /**
     * Sets the title to the chosen area and pushes the accent list onto the back stack. The entry
     * name is the ChooseSectionFragment class name, but it is only a label for the entry.
     */
    @Override
    public void showAccentsForArea(String area){
        titleView.setText(area);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.addToBackStack(ChooseSectionFragment.class.getName());
        String country = getIntent().getStringExtra("ChosenCountry");

        Fragment chooseKitFragment = new ChooseAccentFragment();
        Bundle arguments = new Bundle();
        arguments.putString("country", country);
        arguments.putString("area", area);

        chooseKitFragment.setArguments(arguments);
        transaction.replace(R.id.fragment_wrapper, chooseKitFragment);
        transaction.commit();
    }

    @Override
    public void openKitDetails(String storeId) {
        Cursor cursor;
        // The query runs while holding the lock on AppUtils.class; storeId goes in as a
        // selection argument, not into the SQL text.
        synchronized (AppUtils.class) {
            String[] selectionArgs = {storeId};
            cursor = App.databaseHelper.getDatabase().query("Kits", null, "storeId =? ", selectionArgs, null, null, null);
        }
        // Only the first matching row is shown, and bind closes the cursor; with no match the
        // layer stays closed.
        if(cursor.moveToFirst()){
            mStoreAccentDetails.bind(this, cursor, this);
            mSlidingLayer.openLayer(true);
        } else {
            cursor.close();
        }
    }

    /**
     * Called back by StoreAccentDetails; it closes the layer with animation.
     */
    @Override
    public void onClosed() {
        mSlidingLayer.closeLayer(true);
    }

    /**
     * While the details layer is open, a press only releases the player and is consumed; the
     * fragment stack and title stay unchanged. Otherwise a count of 1 means the pop returns to the
     * area list, so the title goes back to the country.
     */
    @Override
    public void onBackPressed(){
        if(mSlidingLayer.isOpened()){
            mStoreAccentDetails.releasePlayer();
            return;
        }

        if(fragmentManager.getBackStackEntryCount() == 1){
            titleView.setText( getIntent().getStringExtra("ChosenCountry"));
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_choose_kit);
        ButterKnife.bind(this);

        actionBar.setCustomView(R.layout.custom_action_bar_back);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        RelativeLayout wrapperActionBarBack = findViewById(R.id.wrapper_action_bar_back);
        // The player is released before onBackPressed, which releases it again if the layer is
        // still open.
        wrapperActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSlidingLayer.isOpened()){
                    mStoreAccentDetails.releasePlayer();
                }
                onBackPressed();
            }
        });

        titleView = findViewById(R.id.txt_view_action_bar_title);
        titleView.setText(getIntent().getStringExtra("ChosenCountry"));

        // The area list is committed without a back-stack entry, so back from it goes to the base
        // activity handling.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String country = getIntent().getStringExtra("ChosenCountry");

        Fragment chooseAreaFragment = new ChooseAreaFragment();

        Bundle bundle = new Bundle();
        bundle.putString("country", country);
        chooseAreaFragment.setArguments(bundle);
        transaction.replace(R.id.fragment_wrapper, chooseAreaFragment);
        transaction.commit();

        // Starts with the layer closed, without animation.
        mSlidingLayer.closeLayer(false);
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(Constants.EventBusEvents event) {
        // The base handler sees every event first. Only PurchasedKitsUpdated removes its sticky
        // copy, so it is not delivered again on the next registration; PurchaseCanceled stays
        // sticky.
        super.onEvent(event);

        switch (event) {
            case PurchasedKitsUpdated:
                mStoreAccentDetails.updatePurchaseButton();
                EventBus.getDefault().removeStickyEvent(event);
                break;
            case PurchaseCanceled:
                AppUtils.showToast(getString(R.string.an_error_occurred_while_processing_request));
                break;
        }
    }

    /**
     * Stopping playback here keeps audio from running after the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mStoreAccentDetails.releasePlayer();
    }
}

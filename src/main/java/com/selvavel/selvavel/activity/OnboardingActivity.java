/*
 * Runs the onboarding flow by swapping fragments in R.id.fragment_wrapper, starting with
 * WelcomeFragment and then moving on as the fragments call the OnboardingListener methods. Each
 * switch sets the text of the custom action bar and whether its back arrow shows. onBackPressed
 * restores the accent title when the last back-stack entry is about to be popped. onCreate must
 * look up the action bar views before any callback runs, because every switch writes to
 * actionBarTitle and backImage. onCreate also grants two free kits while holding the lock on
 * App.kitsManager.
 */
package com.selvavel.selvavel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.fragment.AccentStoreFragment;
import com.selvavel.selvavel.fragment.onboarding.BaseOnboardingFragment;
import com.selvavel.selvavel.fragment.onboarding.ChooseAccentFragment;
import com.selvavel.selvavel.fragment.onboarding.ChooseSectionFragment;
import com.selvavel.selvavel.fragment.onboarding.WelcomeFragment;
import com.selvavel.selvavel.utils.AppUtils;

public class OnboardingActivity extends BasePurchaseActivity implements BaseOnboardingFragment.OnboardingListener {
    private TextView actionBarTitle;
    private ImageView backImage;
    private RelativeLayout wrapperActionBarBack;

    /**
     * Adds the section screen to the back stack, so back returns to whatever screen was shown
     * before it.
     */
    @Override
    public void showChooseSection(){
        actionBarTitle.setText(getString(R.string.title_choose_a_section).toUpperCase());
        setBackVisible(true);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_wrapper, new ChooseSectionFragment());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.addToBackStack(ChooseSectionFragment.class.getName());
        transaction.commit();
    }

    /**
     * Adds no back-stack entry for this screen, unlike the section and store screens. It hides the
     * back arrow and shows the action bar, which onCreate hid for the welcome screen.
     */
    @Override
    public void showChooseAccent(){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_wrapper, new ChooseAccentFragment());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();

        actionBarTitle.setText(getString(R.string.title_choose_an_accent).toUpperCase());
        setBackVisible(false);
        actionBar.show();
    }

    /**
     * Adds the store to the back stack, so back leaves the store and onBackPressed resets the
     * title.
     */
    @Override
    public void showAccentStore(){
        actionBarTitle.setText(getString(R.string.label_accent_store).toUpperCase());
        setBackVisible(true);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_wrapper, new AccentStoreFragment());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.addToBackStack(AccentStoreFragment.class.getName());
        transaction.commit();
    }

    /**
     * A count of 1 means this press pops the last entry, so the accent screen is shown again. Its
     * title and the hidden arrow are set before super pops the entry.
     */
    @Override
    public void onBackPressed(){
        if(fragmentManager.getBackStackEntryCount() == 1){
            actionBarTitle.setText(getString(R.string.title_choose_an_accent).toUpperCase());
            setBackVisible(false);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);

        // The custom view takes the place of the default home icon and title, and both of those
        // are turned off.
        actionBar.setCustomView(R.layout.custom_action_bar_back);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        wrapperActionBarBack = findViewById(R.id.wrapper_action_bar_back);
        actionBarTitle = findViewById(R.id.txt_view_action_bar_title);
        backImage = findViewById(R.id.image_view_back);

        // Routes the custom back area through onBackPressed, so the title reset there also applies
        // to taps. setBackVisible turns the area's clickability off while the arrow is hidden.
        wrapperActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Hidden while the welcome screen shows; showChooseAccent is the only method here that
        // shows it again.
        actionBar.hide();

        setBackVisible(false);

        synchronized (App.kitsManager) {
            AppUtils.grantFreeKit("FREE CORNWALL - TRURO FEMALE 1", "1963", "ENGLAND", "CORNWALL", "TRURO FEMALE 1");
            AppUtils.grantFreeKit("FREE CORNWALL - TRURO MALE 1", "1950", "ENGLAND", "CORNWALL", "TRURO MALE 1");
        }


        // The first screen is committed without a back-stack entry, so it is the base that back
        // presses return to.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_wrapper, new WelcomeFragment());
        transaction.commit();
    }

    /**
     * INVISIBLE keeps the arrow's layout space, so the title does not shift. Turning clickability
     * off makes taps on the hidden area do nothing.
     */
    private void setBackVisible(boolean visibility){
        backImage.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        wrapperActionBarBack.setClickable(visibility);
    }
}

package com.selvavel.selvavel.fragment.onboarding;

import android.app.Activity;

import com.selvavel.selvavel.fragment.BaseFragment;

/**
 * Base for the onboarding screens; the host activity leads from one screen to the next.
 */
public abstract class BaseOnboardingFragment extends BaseFragment {

    public interface OnboardingListener {
        void showChooseSection();
        void showChooseAccent();
        void showAccentStore();
    }

    OnboardingListener onboardingListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onboardingListener = (OnboardingListener) activity;
    }
}

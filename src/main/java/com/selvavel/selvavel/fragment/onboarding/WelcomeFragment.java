/*
 * Inflates the welcome layout and wires Get Started to showChooseAccent on the host, which the
 * base class keeps as its OnboardingListener from onAttach.
 */
package com.selvavel.selvavel.fragment.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvavel.selvavel.R;

/**
 * The first screen; Get Started leads to the choice of an accent.
 */
public class WelcomeFragment extends BaseOnboardingFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        view.findViewById(R.id.button_get_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onboardingListener.showChooseAccent();
            }
        });
        return view;
    }
}

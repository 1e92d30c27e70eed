/*
 * Shows the splash layout and starts loading the kits database in onCreate. On each resume it
 * picks the next screen: MainActivity after a 2000 ms delay if onboarding is complete and a kit is
 * chosen, otherwise OnboardingActivity at once. onPause removes any pending delayed start, and the
 * next onResume posts it again, so the 2 s wait restarts after each pause.
 */
package com.selvavel.selvavel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.R;

public class SplashActivity extends BasePurchaseActivity {
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from the base onCreate or from hiding the action bar, including a missing
        // bar, is swallowed. The layout and the database load still go ahead.
        try{
            super.onCreate(savedInstanceState);
            getSupportActionBar().hide();
        } catch (Exception e){}

        setContentView(R.layout.activity_splash);

        App.kitsManager.loadKitsDatabase();
    }

    /**
     * Starts MainActivity and finishes the splash, so back from the main screen does not return
     * here.
     */
    static void startMainActivity(SplashActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty chosen-kit string counts as no kit chosen, and sends the user to onboarding
        // even if onboarding was completed.
        if(App.userManager.isOnboardingComplete() && !App.kitsManager.getChosenKit().isEmpty()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.startMainActivity(SplashActivity.this);
                }
            }, 2000);
        } else {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
        }
    }

    /**
     * A pending start is dropped here; onResume posts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }
}

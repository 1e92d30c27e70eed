package com.selvavel.selvavel.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores two session values in the "UserSession" preferences: the last chosen element position,
 * default 0, and whether onboarding is complete, default false. Each setter commits synchronously
 * through the shared editor.
 */
public class UserManager {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public UserManager(Context context) {
        preferences = context.getSharedPreferences("UserSession", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public int getLastChosenPosition() {
        return preferences.getInt("LastChosenElementPosition", 0);
    }

    public boolean isOnboardingComplete() {
        return preferences.getBoolean("OnboardingComplete", false);
    }

    public void setLastChosenPosition(int position) {
        editor.putInt("LastChosenElementPosition", position);
        editor.commit();
    }

    public void setOnboardingComplete(boolean onboardingComplete) {
        editor.putBoolean("OnboardingComplete", onboardingComplete);
        editor.commit();
    }
}

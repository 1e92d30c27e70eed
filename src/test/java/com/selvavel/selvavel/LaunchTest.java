/*
 * Checks where the splash screen sends a user, given the state set up before it starts. On a first
 * launch it must load one Kits row for each entry in the bundled accents.json before moving to
 * onboarding. A user who has finished onboarding and chosen a kit reaches the main screen after a
 * delay, and one without a chosen kit goes to onboarding.
 */
package com.selvavel.selvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;

import com.selvavel.selvavel.activity.MainActivity;
import com.selvavel.selvavel.activity.OnboardingActivity;
import com.selvavel.selvavel.activity.SplashActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Device device = new Device();

    private long kitRows() {
        return DatabaseUtils.queryNumEntries(App.databaseHelper.getDatabase(), "Kits");
    }

    @Test
    public void firstLaunchLoadsEveryKitAndSendsTheUserToOnboarding() throws Exception {
        device.start(SplashActivity.class);
        // The \A delimiter makes Scanner return the whole asset as one token, so the array length
        // is the kit count the table must reach.
        InputStream in = device.app.getAssets().open("accents.json");
        int kits = new JSONArray(new Scanner(in).useDelimiter("\\A").next()).length();
        device.waitFor(() -> kitRows() == kits);

        assertNotNull(App.typefaceBold);
        device.next(OnboardingActivity.class);
    }

    @Test
    public void aUserWhoIsSetUpReachesTheMainScreenAfterTheDelay() {
        App.userManager.setOnboardingComplete(true);
        App.kitsManager.setChosenKit("FREE CORNWALL - TRURO MALE 1");

        device.start(SplashActivity.class);
        // No activity has started at 1900 ms, but one has by 2100 ms, so the splash delay falls
        // between the two.
        device.advance(1900);
        assertNull(shadowOf(device.app).peekNextStartedActivity());
        device.advance(200);
        device.next(MainActivity.class);
    }

    @Test
    public void aUserWithoutAChosenKitGoesToOnboarding() {
        App.userManager.setOnboardingComplete(true);

        device.start(SplashActivity.class);
        // Onboarding is complete but no kit has been chosen, so onboarding starts again without
        // waiting for the delay.
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(device.app).getNextStartedActivity().getComponent().getClassName());
    }
}

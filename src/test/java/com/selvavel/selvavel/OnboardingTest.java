/*
 * Robolectric tests that drive the first-run flow from the splash screen, through the onboarding
 * activity, to the main activity. Each test gets its own Device helper, starts the splash
 * activity, follows it to onboarding, taps into the accent list and then the section list, and
 * checks the shown screens and what the app's managers record. The static helpers read the
 * action-bar title, the back arrow's visibility and the fragment now in the wrapper, so each
 * assertion reads as one step of the flow.
 */
package com.selvavel.selvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.selvavel.activity.MainActivity;
import com.selvavel.selvavel.activity.OnboardingActivity;
import com.selvavel.selvavel.activity.SplashActivity;
import com.selvavel.selvavel.fragment.AccentKitsFragment;
import com.selvavel.selvavel.fragment.AccentStoreFragment;
import com.selvavel.selvavel.fragment.accent_section.ConsonantFragment;
import com.selvavel.selvavel.fragment.accent_section.FreeSpeechFragment;
import com.selvavel.selvavel.fragment.onboarding.ChooseAccentFragment;
import com.selvavel.selvavel.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets a fresh Device and
     * no navigation state carries over from another test.
     */
    private final Device device = new Device();

    private static String title(OnboardingActivity onboarding) {
        return ((TextView) onboarding.findViewById(R.id.txt_view_action_bar_title)).getText().toString();
    }

    private static boolean arrowShown(OnboardingActivity onboarding) {
        return onboarding.findViewById(R.id.image_view_back).getVisibility() == View.VISIBLE;
    }

    /**
     * Because the cast goes through the given class, callers can pass Object.class and test the
     * result with instanceof, which never throws when some other fragment is shown.
     */
    private static <T> T shown(OnboardingActivity onboarding, Class<T> type) {
        return type.cast(onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper));
    }

    @Test
    public void aNewUserPicksAFreeKitAndASectionAndLandsOnTheMainScreen() {
        device.start(SplashActivity.class);
        OnboardingActivity onboarding = device.next(OnboardingActivity.class);
        // The welcome screen keeps the action bar hidden; it appears only once the get-started
        // button is tapped.
        assertFalse(onboarding.getSupportActionBar().isShowing());

        device.click(onboarding.findViewById(R.id.button_get_started));
        assertTrue(onboarding.getSupportActionBar().isShowing());
        assertEquals("CHOOSE AN ACCENT", title(onboarding));
        assertFalse(arrowShown(onboarding));
        ListView kits = onboarding.findViewById(R.id.list_view);
        // A new user is offered two kits: row 0 is the female Truro kit (used in the next test)
        // and row 1 is the male one.
        assertEquals(2, kits.getCount());
        assertEquals("ENGLAND - CORNWALL - TRURO MALE 1", ((TextView) kits.getChildAt(1).findViewById(R.id.text_view_title)).getText().toString());

        // performItemClick takes the row view, its position and its id, here all 1 for the second
        // row; idle() then runs the posted work before the checks.
        kits.performItemClick(kits.getChildAt(1), 1, 1);
        device.idle();
        // The saved kit name differs from the row text ("ENGLAND - CORNWALL - ..." is stored as
        // "FREE CORNWALL - ..."), so this checks what the kits manager holds, not what the list
        // shows.
        assertEquals("FREE CORNWALL - TRURO MALE 1", App.kitsManager.getChosenKit());
        assertEquals("CHOOSE A SECTION", title(onboarding));
        assertTrue(arrowShown(onboarding));

        // The section list is reached as the wrapper's first child, not by id, so this relies on
        // the section fragment's root view being a ListView.
        ListView sections = (ListView) ((ViewGroup) onboarding.findViewById(R.id.fragment_wrapper)).getChildAt(0);
        sections.performItemClick(sections.getChildAt(3), 3, 3);
        device.idle();
        // Tapping section row 3 both stores position 3 and marks onboarding complete, which leads
        // on to the main activity.
        assertEquals(3, App.userManager.getLastChosenPosition());
        assertTrue(App.userManager.isOnboardingComplete());

        MainActivity main = device.next(MainActivity.class);
        AccentKitsFragment kitsPage = (AccentKitsFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Position 3 shows the consonant section in the main screen's kits page; the next test
        // shows that position 0 gives free speech.
        assertTrue(kitsPage.getChildFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof ConsonantFragment);
        assertEquals("TRURO MALE 1", ((TextView) main.findViewById(R.id.btn_choose_voice).findViewById(R.id.text_view_button_toggle)).getText().toString());

        // With onboarding complete, a fresh splash start, once the clock is advanced 2000 ms, must
        // lead to MainActivity instead of onboarding.
        device.start(SplashActivity.class);
        device.advance(2000);
        device.next(MainActivity.class);
    }

    @Test
    public void backFromTheSectionsAndTheStoreReturnsToTheAccents() {
        device.start(SplashActivity.class);
        OnboardingActivity onboarding = device.next(OnboardingActivity.class);
        device.click(onboarding.findViewById(R.id.button_get_started));
        ListView kits = onboarding.findViewById(R.id.list_view);
        kits.performItemClick(kits.getChildAt(0), 0, 0);
        device.idle();
        assertEquals("FREE CORNWALL - TRURO FEMALE 1", App.kitsManager.getChosenKit());

        // The action-bar back wrapper leaves the section list for the accent list and hides the
        // arrow again.
        device.click(onboarding.findViewById(R.id.wrapper_action_bar_back));
        assertEquals("CHOOSE AN ACCENT", title(onboarding));
        assertFalse(arrowShown(onboarding));
        assertTrue(shown(onboarding, Object.class) instanceof ChooseAccentFragment);

        device.click(onboarding.findViewById(R.id.button_accent_store));
        assertEquals("ACCENT STORE", title(onboarding));
        assertTrue(arrowShown(onboarding));
        assertTrue(shown(onboarding, Object.class) instanceof AccentStoreFragment);

        // The system back press from the store must also land on the accent list with the arrow
        // hidden.
        onboarding.onBackPressed();
        device.idle();
        assertEquals("CHOOSE AN ACCENT", title(onboarding));
        assertFalse(arrowShown(onboarding));

        // The list is looked up again because the accent fragment was replaced and shown again, so
        // the earlier reference is not reused.
        kits = onboarding.findViewById(R.id.list_view);
        kits.performItemClick(kits.getChildAt(0), 0, 0);
        device.idle();
        ListView sections = (ListView) ((ViewGroup) onboarding.findViewById(R.id.fragment_wrapper)).getChildAt(0);
        sections.performItemClick(sections.getChildAt(0), 0, 0);
        device.idle();
        MainActivity main = device.next(MainActivity.class);
        AccentKitsFragment kitsPage = (AccentKitsFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(kitsPage.getChildFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof FreeSpeechFragment);
    }

    @Test
    public void grantedKitsAreNotSoldInTheStore() {
        device.start(SplashActivity.class);
        device.next(OnboardingActivity.class);
        // Waits until this kit is known before counting, so the counts below are not taken while
        // the kit data is still arriving.
        device.waitFor(() -> AppUtils.kitExists("ENGLAND STANDARD RP FEMALE 1"));

        // The Cornwall kits are the user's own two kits and must not turn up in store search,
        // while one England kit is still for sale.
        assertEquals(0, AppUtils.searchKits("CORNWALL").getCount());
        assertEquals(1, AppUtils.searchKits("ENGLAND").getCount());
        assertEquals(2, AppUtils.queryUserKits().getCount());
    }
}

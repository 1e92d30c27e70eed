/*
 * Checks that the main screen's action bar tabs and its ViewPager stay in step in both directions.
 * It also checks that the options menu shows items according to the selected page: help only on
 * the accent kits page, request and search only on the store page.
 */
package com.selvavel.selvavel;

import static org.junit.Assert.assertEquals;

import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.viewpager.widget.ViewPager;

import com.selvavel.selvavel.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Device device = new Device();

    @Test
    public void tabsAndPagerFollowEachOtherAndTheMenuFollowsTheTab() {
        MainActivity main = device.onboard(0, 0);
        ActionBar bar = main.getSupportActionBar();
        ViewPager pager = main.findViewById(R.id.pager);

        String[] titles = {"ACCENT KITS", "AUDIO FILES", "ACCENT STORE"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) bar.getTabAt(i).getCustomView()).getText().toString());
        }

        bar.selectTab(bar.getTabAt(2));
        device.idle();
        assertEquals(2, pager.getCurrentItem());
        // Each check builds a fresh menu, so visibility comes from the prepare callback for the
        // current page rather than from earlier state.
        assertMenu(main, false, true);

        pager.setCurrentItem(1);
        device.idle();
        assertEquals(1, bar.getSelectedNavigationIndex());
        assertMenu(main, false, false);

        pager.setCurrentItem(0);
        device.idle();
        assertMenu(main, true, false);
    }

    /**
     * Runs create and then prepare on a new MenuBuilder, the same order the framework uses, then
     * compares the help item and both store items with the expected flags.
     */
    private static void assertMenu(MainActivity main, boolean help, boolean store) {
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        assertEquals(help, menu.findItem(R.id.action_help).isVisible());
        assertEquals(store, menu.findItem(R.id.action_request_accent).isVisible());
        assertEquals(store, menu.findItem(R.id.action_search_accents).isVisible());
    }
}

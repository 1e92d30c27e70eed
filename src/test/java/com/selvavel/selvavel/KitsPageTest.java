/*
 * Covers the accent kits page, where a sliding layer holds two choosers: one for the voice (kit)
 * and one for the section shown below it. Each test starts a screen through device.onboard and
 * opens a chooser through its toggle wrapper. It then clicks list rows and checks the layer state,
 * the toggle labels, the stored choices and the child fragment placed in fragment_wrapper. Other
 * tests cover the store badge that jumps to the store tab, and the help menu item whose icon
 * follows the help dialog.
 */
package com.selvavel.selvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selvavel.selvavel.activity.MainActivity;
import com.selvavel.selvavel.adapter.ConsonantListAdapter;
import com.selvavel.selvavel.adapter.VowelsListAdapter;
import com.selvavel.selvavel.control.PlayAllWordsRepeatButton;
import com.selvavel.selvavel.fragment.AccentKitsFragment;
import com.selvavel.selvavel.fragment.accent_section.ConsonantFragment;
import com.selvavel.selvavel.fragment.accent_section.FoundationsFragment;
import com.selvavel.selvavel.fragment.accent_section.FreeSpeechFragment;
import com.selvavel.selvavel.fragment.accent_section.PracticeTextFragment;
import com.selvavel.selvavel.fragment.accent_section.VowelsFragment;
import com.selvavel.selvavel.utils.AppUtils;
import com.slidinglayer.SlidingLayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KitsPageTest {
    private final Device device = new Device();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The label is read from the text view inside the toggle button, which shows the current
     * choice.
     */
    private static String label(MainActivity main, int button) {
        return text(main.findViewById(button), R.id.text_view_button_toggle);
    }

    private void open(MainActivity main, int button) {
        device.click(main.findViewById(button).findViewById(R.id.wrapper_button_toggle_sliding_layer));
    }

    /**
     * A row counts as chosen when its check image is visible.
     */
    private static boolean checked(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.image_check).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theVoiceListChoosesAnotherKitAndReloadsOnResume() {
        MainActivity main = device.onboard(0, 0);
        SlidingLayer layer = main.findViewById(R.id.sliding_layer);
        // The toggle shows only the trailing part of the chosen kit's name, while the list rows
        // show the full region and voice title.
        assertEquals("TRURO FEMALE 1", label(main, R.id.btn_choose_voice));

        open(main, R.id.btn_choose_voice);
        assertTrue(layer.isOpened());
        assertEquals(View.VISIBLE, main.findViewById(R.id.wrapper_choose_voice).getVisibility());
        ListView voices = main.findViewById(R.id.list_view_choose_voice);
        assertEquals(2, voices.getCount());
        assertEquals("ENGLAND - CORNWALL - TRURO MALE 1", text(voices.getChildAt(1), R.id.text_view_title));
        assertTrue(checked(voices, 0));
        assertFalse(checked(voices, 1));

        // Picking row 1 stores FREE CORNWALL - TRURO MALE 1 as the chosen kit, updates the label
        // and closes the layer.
        voices.performItemClick(voices.getChildAt(1), 1, 1);
        device.idle();
        assertEquals("FREE CORNWALL - TRURO MALE 1", App.kitsManager.getChosenKit());
        assertEquals("TRURO MALE 1", label(main, R.id.btn_choose_voice));
        assertFalse(layer.isOpened());

        open(main, R.id.btn_choose_voice);
        assertFalse(checked(voices, 0));
        assertTrue(checked(voices, 1));

        // A kit granted while the screen is open only appears after pause and resume, which reload
        // the voice list from 2 rows to 3.
        AppUtils.grantFreeKit("FREE TEST - KIT", "2000", "ENGLAND", "TEST", "KIT");
        device.controller.pause().resume();
        device.idle();
        assertEquals(3, voices.getCount());
    }

    @Test
    public void theSectionListShowsEachSectionsScreenAndRemembersIt() {
        MainActivity main = device.onboard(1, 0);
        AccentKitsFragment page = Device.fragment(main, AccentKitsFragment.class);
        SlidingLayer layer = main.findViewById(R.id.sliding_layer);
        ListView sections = main.findViewById(R.id.list_view_choose_element);

        open(main, R.id.btn_choose_element);
        assertEquals(View.VISIBLE, main.findViewById(R.id.wrapper_choose_element).getVisibility());
        assertEquals(7, sections.getCount());
        // Rows 0 and 6 lead to no section: the layer stays open and the free speech screen is
        // still shown.
        sections.performItemClick(sections.getChildAt(0), 0, 0);
        sections.performItemClick(sections.getChildAt(6), 6, 6);
        device.idle();
        assertTrue(layer.isOpened());
        assertTrue(shown(page) instanceof FreeSpeechFragment);

        Class<?>[] screens = {FreeSpeechFragment.class, FoundationsFragment.class, VowelsFragment.class,
                ConsonantFragment.class, PracticeTextFragment.class};
        String[] labels = {"FREE SPEECH", "FOUNDATIONS", "VOWELS", "CONSONANTS", "PRACTICE TEXT"};
        // Goes downward from section 4 so that each click leaves the screen shown before it.
        // Section s is list row s + 1; for example, section 4 is row 5, which shows
        // PracticeTextFragment, labels the toggle PRACTICE TEXT and stores 4 as the last chosen
        // position. Each choice closes the layer, so it is reopened when needed.
        for (int section = 4; section >= 1; section--) {
            if (!layer.isOpened()) {
                open(main, R.id.btn_choose_element);
            }
            sections.performItemClick(sections.getChildAt(section + 1), section + 1, section + 1);
            device.idle();
            assertFalse(layer.isOpened());
            assertTrue(screens[section].isInstance(shown(page)));
            assertEquals(labels[section], label(main, R.id.btn_choose_element));
            assertEquals(section, App.userManager.getLastChosenPosition());
        }
        // After the vowel and consonant screens were replaced, none of their adapters or word list
        // button may still be registered with the default EventBus.
        Map<Object, ?> subscribers = Device.field(EventBus.getDefault(), "typesBySubscriber");
        assertFalse(subscribers.keySet().stream().anyMatch(subscriber -> subscriber instanceof VowelsListAdapter
                || subscriber instanceof ConsonantListAdapter || subscriber instanceof PlayAllWordsRepeatButton));

        // The loop ends on section 1, foundations, whose topic list has 3 rows, each collapsed
        // until its item wrapper is tapped.
        ListView topics = shown(page).getView().findViewById(R.id.list_view);
        assertEquals(3, topics.getCount());
        assertNotNull(((ImageView) topics.getChildAt(2).findViewById(R.id.image_view_icon)).getDrawable());
        assertEquals(View.GONE, topics.getChildAt(0).findViewById(R.id.wrapper_expandable).getVisibility());
        device.click(topics.getChildAt(0).findViewById(R.id.wrapper_list_item));
        assertEquals(View.VISIBLE, topics.getChildAt(0).findViewById(R.id.wrapper_expandable).getVisibility());

        open(main, R.id.btn_choose_element);
        // Row 4 is section 3, consonants, whose first row carries an R: prefix and its own
        // play-repeat button.
        sections.performItemClick(sections.getChildAt(4), 4, 4);
        device.idle();
        ListView consonants = shown(page).getView().findViewById(R.id.list_view);
        assertEquals("R:", text(consonants.getChildAt(0), R.id.text_view_title_prefix));
        assertNotNull(consonants.getChildAt(0).findViewById(R.id.button_play_repeat));

        open(main, R.id.btn_choose_element);
        // Row 3 is section 2, vowels: 6 rows plus the play-all word list button.
        sections.performItemClick(sections.getChildAt(3), 3, 3);
        device.idle();
        View vowels = shown(page).getView();
        assertEquals(6, ((ListView) vowels.findViewById(R.id.list_view)).getCount());
        assertTrue(vowels.findViewById(R.id.button_play_word_list).isShown());

        // The same item map added twice gives two rows, so addItems keeps duplicates.
        VowelsListAdapter rows = new VowelsListAdapter(main);
        HashMap<String, String> fleece = new HashMap<>();
        fleece.put("title", "FLEECE");
        rows.addItems(Collections.singletonList(fleece));
        rows.addItems(Collections.singletonList(fleece));
        assertEquals(2, rows.getCount());

        // After the activity is recreated the vowels screen is shown again, so the remembered
        // section survives recreation.
        device.controller.recreate();
        device.idle();
        assertTrue(device.controller.get().findViewById(R.id.button_play_word_list).isShown());
    }

    /**
     * The section screen currently placed in the page's fragment_wrapper, or null if none is
     * there.
     */
    private static Fragment shown(AccentKitsFragment page) {
        return page.getChildFragmentManager().findFragmentById(R.id.fragment_wrapper);
    }

    @Test
    public void theStoreBadgeClosesTheLayerAndOpensTheStoreTab() {
        MainActivity main = device.onboard(0, 2);
        open(main, R.id.btn_choose_voice);

        // The store badge closes the sliding layer and moves both the pager and the action bar
        // tabs to index 2.
        device.click(main.findViewById(R.id.image_view_visit_store));
        assertFalse(((SlidingLayer) main.findViewById(R.id.sliding_layer)).isOpened());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(2, main.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void helpShowsADialogWhileTheIconIsAClose() {
        MainActivity main = device.onboard(0, 1);
        // The menu is built by hand, so the activity's create and prepare callbacks are called
        // directly to read item states.
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);

        main.onOptionsItemSelected(menu.findItem(R.id.action_help));
        device.idle();
        DialogFragment help = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HelpDialog");
        assertTrue(help.getDialog().isShowing());
        // While the help dialog is showing, preparing the menu gives the help item the close icon.
        main.onPrepareOptionsMenu(menu);
        assertEquals(R.drawable.ic_close_white, shadowOf(menu.findItem(R.id.action_help).getIcon()).getCreatedFromResId());

        // Cancelling the dialog removes its fragment, and the help item returns to the question
        // icon.
        help.getDialog().cancel();
        device.idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("HelpDialog"));
        main.onPrepareOptionsMenu(menu);
        assertEquals(R.drawable.ic_question, shadowOf(menu.findItem(R.id.action_help).getIcon()).getCreatedFromResId());
    }
}

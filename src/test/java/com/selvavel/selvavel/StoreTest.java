/*
 * Robolectric tests of the store tab and its kit browser: country badges, area and kit lists, the
 * details panel with map and preview, billing prices and ownership, restore, search, and the
 * request and website actions. storeTab onboards and opens tab 2, row expands a store entry, and
 * badge pages through that entry's badge pager to open StoreChooseKitActivity. In that activity,
 * each list shown in the wrapper is walked by tapRow. Billing answers are steered through the
 * billing.price system property and Owned, and map traffic is checked against Device.server's
 * recorded requests. Each test that sets the property clears it in a finally block, so later tests
 * never see it.
 */
package com.selvavel.selvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Owned;
import com.selvavel.selvavel.activity.MainActivity;
import com.selvavel.selvavel.activity.StoreChooseKitActivity;
import com.selvavel.selvavel.control.StoreAccentDetails;
import com.slidinglayer.SlidingLayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final Device device = new Device();

    /**
     * The section is always 0; the kit row decides which free kit the user holds, which matters
     * where the user's kits are counted.
     */
    private MainActivity storeTab(int kitRow) {
        MainActivity main = device.onboard(kitRow, 0);
        main.getSupportActionBar().setSelectedNavigationItem(2);
        device.idle();
        return main;
    }

    /** Expands that row of the store list. */
    private View row(MainActivity main, int row) {
        ListView store = main.findViewById(R.id.list_view_store);
        // getChildAt counts only the children now laid out, so this reaches only rows that are on
        // screen.
        View view = store.getChildAt(row);
        device.click(view.findViewById(R.id.wrapper_list_item));
        return view;
    }

    private StoreChooseKitActivity badge(MainActivity main, int row, String country) {
        ViewPager pager = row(main, row).findViewById(R.id.pager_badges);
        // The pager holds only a few pages as children at a time, so each page is made current and
        // idled before its children are searched; if no page has a match, the AssertionError names
        // the country.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            device.idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Tags are matched case-insensitively with spaces removed from the country, so
                // "USA" matches a tag of "usa".
                if (pager.getChildAt(i).getTag().toString().equalsIgnoreCase(country.replace(" ", ""))) {
                    device.click(pager.getChildAt(i));
                    return device.next(StoreChooseKitActivity.class);
                }
            }
        }
        throw new AssertionError("no badge " + country);
    }

    private ListView shownList(StoreChooseKitActivity store) {
        // Relies on every fragment placed in the wrapper having a ListView as its root view.
        return (ListView) store.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper).getView();
    }

    private void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows must themselves be TextViews and must match the whole text, so "MALE 1" does
            // not match "FEMALE 1".
            if (text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.performItemClick(list.getChildAt(i), i, i);
                device.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String title(StoreChooseKitActivity store) {
        return ((TextView) store.findViewById(R.id.txt_view_action_bar_title)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private boolean requested(String part) {
        // A substring match against every recorded request string.
        return Device.server.requests.stream().anyMatch(request -> request.contains(part));
    }

    @Test
    public void browseACountrysAreasAndKitsToADetailsPanelWithMapAndPreview() {
        MainActivity main = storeTab(0);
        StoreChooseKitActivity store = badge(main, 0, "USA");
        assertEquals("USA", title(store));
        ListView areas = shownList(store);
        // The USA badge leads to two areas; tapping one sets the title to STANDARD, and back
        // returns to USA.
        assertEquals(2, areas.getCount());
        assertNotNull(Device.text(areas, "STANDARD/GENERAL"));

        tapRow(areas, "STANDARD/GENERAL");
        assertEquals("STANDARD", title(store));
        assertEquals(2, shownList(store).getCount());
        store.onBackPressed();
        device.idle();
        assertEquals("USA", title(store));

        tapRow(shownList(store), "STANDARD/GENERAL");
        tapRow(shownList(store), "FEMALE 1");
        SlidingLayer layer = store.findViewById(R.id.sliding_layer);
        // Choosing a kit opens the sliding details layer, filled with the kit's name, birth year
        // and description.
        assertTrue(layer.isOpened());
        assertEquals("USA - STANDARD\nFEMALE 1\nBorn 1984", text(store.findViewById(R.id.store_accent_details), R.id.text_view_kit_name));
        assertEquals("\"I always say what I mean.\"\n\nABOUT A TEACHER FROM OHIO\n\nA clear General American voice, relaxed and even.",
                text(store.findViewById(R.id.store_accent_details), R.id.text_view_kit_description));
        // The map request is made later than the tap, so waitFor polls until a request centred on
        // this kit's coordinates appears; the male kit later centres on a place name instead.
        device.waitFor(() -> requested("center=40.4173,-82.9071"));

        Button preview = store.findViewById(R.id.button_preview);
        // Preview toggles between STOP and PREVIEW; the media player inside the details view is
        // read by reflection to check its data source and that it starts playing.
        device.click(preview);
        assertEquals("STOP", preview.getText().toString());
        MediaPlayer player = Device.field(Device.field(store.findViewById(R.id.store_accent_details), "playerManager"), "mediaPlayer");
        assertEquals(DataSource.toDataSource("http://media-bucket.example/audio/usa_standard_female_1.mp3"), shadowOf(player).getDataSource());
        device.waitFor(player::isPlaying);
        device.click(preview);
        assertEquals("PREVIEW", preview.getText().toString());

        // The first back press closes the details layer but stays on the kit list.
        store.onBackPressed();
        device.idle();
        assertFalse(layer.isOpened());
        assertEquals("STANDARD", title(store));

        tapRow(shownList(store), "MALE 1");
        device.waitFor(() -> requested("center=England&zoom=6"));
        // Another kit reuses the same layer, and the close icon shuts it without a back press.
        device.click(store.findViewById(R.id.image_view_close_sliding_layer));
        assertFalse(layer.isOpened());
    }

    @Test
    public void billingPricesAreShownAndAPurchaseAnsweredUnpaidShowsTheError() {
        System.setProperty("billing.price", "2,49 €");
        try {
            MainActivity main = storeTab(0);
            // Waits until the Kits row for this kit carries the set price, after which the
            // purchase button shows that price.
            device.waitFor(() -> "2,49 €".equals(DatabaseUtils.stringForQuery(App.databaseHelper.getDatabase(),
                    "SELECT price FROM Kits WHERE storeId = ?", new String[]{"EUROPE IRELAND DUBLIN FEMALE 1"})));
            StoreChooseKitActivity store = badge(main, 1, "EUROPE");
            tapRow(shownList(store), "IRELAND");
            tapRow(shownList(store), "DUBLIN FEMALE 1");
            Button purchase = store.findViewById(R.id.button_purchase);
            assertEquals("2,49 €", purchase.getText().toString());

            // The purchase is answered unpaid, so the error toast shows and the button stays
            // enabled for another try.
            device.click(purchase);
            assertEquals(device.app.getString(R.string.an_error_occurred_while_processing_request), ShadowToast.getTextOfLatestToast());
            assertTrue(purchase.isEnabled());
        } finally {
            System.clearProperty("billing.price");
        }
    }

    @Test
    public void aKitWithoutAPriceOffersToPurchaseTheAccent() {
        // With an empty price the kit has none to show, and the button falls back to the "Purchase
        // Accent" label.
        System.setProperty("billing.price", "");
        try {
            StoreChooseKitActivity store = badge(storeTab(0), 0, "Carribean");
            tapRow(shownList(store), "JAMAICA");
            tapRow(shownList(store), "KINGSTON MALE 1");
            assertEquals("Purchase Accent", ((Button) store.findViewById(R.id.button_purchase)).getText().toString());
        } finally {
            System.clearProperty("billing.price");
        }
    }

    @Test
    public void aKitThatBillingListsAsOwnedIsPurchasedAndOneOfTheUsersKits() {
        // Marks this sku as owned before onboarding; the kit then shows PURCHASED with the button
        // disabled.
        Owned.sku("android.usa standard male 1");
        MainActivity main = storeTab(1);
        StoreChooseKitActivity store = badge(main, 0, "USA");
        tapRow(shownList(store), "STANDARD/GENERAL");
        tapRow(shownList(store), "MALE 1");
        Button purchase = store.findViewById(R.id.button_purchase);
        assertEquals("PURCHASED", purchase.getText().toString());
        assertFalse(purchase.isEnabled());

        device.click(main.findViewById(R.id.btn_choose_voice).findViewById(R.id.wrapper_button_toggle_sliding_layer));
        ListView voices = main.findViewById(R.id.list_view_choose_voice);
        // The voice list holds the user's two free kits plus the owned USA kit.
        assertEquals(3, voices.getCount());
        assertNotNull(Device.text(voices, "USA - STANDARD - MALE 1"));
    }

    @Test
    public void restoreShowsTheLoadingDialogAndClosesItOnAnUpdateOrAnError() {
        MainActivity main = storeTab(0);
        // Row 2 expands the entry that holds the restore and website buttons.
        View more = row(main, 2);

        // The price is set only for the restore tap; the price stored afterwards shows it was read
        // during that tap.
        System.setProperty("billing.price", "3,00 €");
        try {
            device.click(more.findViewById(R.id.button_restore_purchases));
        } finally {
            System.clearProperty("billing.price");
        }
        // The loading dialog closes on its negative button, on a sticky PurchasedKitsUpdated event
        // (with a success toast) or on a NetworkError event (with an error toast).
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("3,00 €", DatabaseUtils.stringForQuery(App.databaseHelper.getDatabase(),
                "SELECT price FROM Kits WHERE storeId = ?", new String[]{"USA STANDARD FEMALE 1"}));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        device.idle();
        assertFalse(dialog.isShowing());

        device.click(more.findViewById(R.id.button_restore_purchases));
        // A sticky post is also delivered to subscribers that register after it, unlike the plain
        // post used for the error.
        EventBus.getDefault().postSticky(Constants.EventBusEvents.PurchasedKitsUpdated);
        device.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(device.app.getString(R.string.your_purchases_updated), ShadowToast.getTextOfLatestToast());

        device.click(more.findViewById(R.id.button_restore_purchases));
        EventBus.getDefault().post(Constants.EventBusEvents.NetworkError);
        device.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(device.app.getString(R.string.an_error_occurred_while_processing_request), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchSuggestsMatchingKitsAndOpensTheChosenOnesDetails() {
        MainActivity main = storeTab(0);
        // A MenuBuilder gives the activity a real menu to inflate into, so its items can be driven
        // directly.
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        MenuItem search = menu.findItem(R.id.action_search_accents);
        MenuItem request = menu.findItem(R.id.action_request_accent);

        // Expanding search hides the request item; the query "dublin" yields exactly one
        // suggestion.
        search.expandActionView();
        assertFalse(request.isVisible());
        SearchView searchView = (SearchView) search.getActionView();
        searchView.setQuery("dublin", false);
        device.idle();
        assertEquals(1, searchView.getSuggestionsAdapter().getCount());

        // The activity's suggestion listener is read by reflection and called with position 0, as
        // a tap on the first suggestion would be; this shows the request item again and opens the
        // details layer for that kit.
        SearchView.OnSuggestionListener suggestions = Device.field(main, "suggestionListener");
        suggestions.onSuggestionClick(0);
        device.idle();
        assertTrue(request.isVisible());
        assertTrue(((SlidingLayer) main.findViewById(R.id.sliding_layer_store_kit)).isOpened());
        StoreAccentDetails details = main.findViewById(R.id.store_accent_details);
        assertEquals("EUROPE - IRELAND\nDUBLIN FEMALE 1\nBorn 1968", text(details, R.id.text_view_kit_name));
    }

    @Test
    public void requestAnAccentWritesAnEmailAndTheWebsiteOpensInABrowser() {
        MainActivity main = storeTab(0);
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);

        main.onOptionsItemSelected(menu.findItem(R.id.action_request_accent));
        // Request Accent starts a chooser wrapping an email intent with a fixed subject and body,
        // read back from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(device.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:requests@mail.example", email.getDataString());
        assertEquals("Accent Request", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("I would like to request the following accent"));

        // The website button in the expanded entry starts a plain VIEW intent for the publisher's
        // site.
        device.click(row(main, 2).findViewById(R.id.button_visit_website));
        Intent browser = shadowOf(device.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.publisher.example", browser.getDataString());
    }
}

/*
 * Drives a kit's audio from the screen down to the media player in four Robolectric tests: free
 * speech, one vowel row, the word list, and elements picked from the purchased list. Each test
 * gets a fresh screen from device.onboard, clicks controls, then checks the player's data source,
 * the cached file, the AccentAudioCache table, the play bar and the notification. A served file is
 * addressed under SERVER by its URL-encoded kit and section path. Its copy in the cache folder
 * uses underscores for spaces, and once that copy exists later plays read from it.
 */
package com.selvavel.selvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvavel.selvavel.activity.MainActivity;
import com.selvavel.selvavel.control.PlayAllWordsRepeatButton;
import com.selvavel.selvavel.control.PlayButton;
import com.selvavel.selvavel.control.PlayRepeatButton;
import com.selvavel.selvavel.fragment.audio_files.PurchasedFragment;
import com.selvavel.selvavel.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class KitAudioTest {
    /**
     * Base address that served audio is expected under; each expected source adds the kit, section
     * and element path with spaces encoded as %20.
     */
    private static final String SERVER = "http://media-bucket.example/store/";
    private final Device device = new Device();

    /**
     * Reads the value named player from the audio object held in device.audio, so each call sees
     * whichever player is current at that moment.
     */
    private MediaPlayer player() {
        return Device.field(device.audio.get(), "player");
    }

    /**
     * Compares through DataSource because the shadow player stores its source in that form, not as
     * the plain string.
     */
    private void assertSource(String source) {
        assertEquals(DataSource.toDataSource(source), shadowOf(player()).getDataSource());
    }

    /**
     * Cached files live under the kits cache folder, at the served path with spaces replaced by
     * underscores.
     */
    private static File cached(String path) {
        return new File(AppUtils.getCacheFolder("kits"), path);
    }

    private static boolean repeating(View playRepeatButton) {
        return Device.field(playRepeatButton, "repeating");
    }

    /**
     * Waits rather than asserting at once, because playback only starts after the click's work has
     * been run by the device helper.
     */
    private void playAndDownload(View playButton) {
        device.click(playButton);
        device.waitFor(() -> player().isPlaying());
    }

    @Test
    public void freeSpeechPlaysFromTheServerWithItsControlsAndIsCached() {
        MainActivity main = device.onboard(0, 0);
        PlayRepeatButton button = main.findViewById(R.id.button_play_repeat);
        PlayButton play = button.findViewById(R.id.button_play);

        // The first play of this element streams from the server and also downloads it. The cached
        // copy must then match the stub file in length, and its cache row must hold status 1.
        playAndDownload(play);
        assertSource(SERVER + "FREE%20CORNWALL%20-%20TRURO%20FEMALE%201/FREE%20SPEECH/DEFAULT.mp3");
        File file = cached("FREE_CORNWALL_-_TRURO_FEMALE_1/FREE_SPEECH/DEFAULT.mp3");
        assertEquals(new File("stubs/media/store/FREE CORNWALL - TRURO FEMALE 1/FREE SPEECH/DEFAULT.mp3").length(), file.length());
        assertEquals(1, DatabaseUtils.longForQuery(App.databaseHelper.getDatabase(),
                "SELECT status FROM AccentAudioCache WHERE audioPath = ?", new String[]{file.getPath()}));

        assertTrue(repeating(button));
        assertTrue(Device.<Boolean>field(play, "playing"));
        assertEquals(View.VISIBLE, button.findViewById(R.id.button_repeat).getVisibility());
        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("FreeSpeech", shadowOf(notification).getContentTitle().toString());
        assertEquals("Pause", notification.actions[0].title.toString());

        View bar = main.findViewById(R.id.player_wrapper_layout);
        SeekBar seeker = main.findViewById(R.id.player_seeker);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Device.PLAY_MS, seeker.getMax());
        // 1500 ms of playback shows as 0:01, because the position label counts whole seconds in
        // minutes:seconds form.
        device.advance(1500);
        assertEquals("0:01", ((TextView) main.findViewById(R.id.tvPlayerPosition)).getText().toString());

        // Turning repeat on makes the player loop the same source.
        device.click(button.findViewById(R.id.button_repeat));
        assertTrue(player().isLooping());

        // A second click on play stops playback, hides the play bar and clears the repeating state
        // together.
        device.click(play);
        assertFalse(player().isPlaying());
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(repeating(button));

        device.click(play);
        assertTrue(player().isPlaying());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The stop broadcast has the same effect as the pause click and also resets the seek bar
        // to 0. It is only handled once the device helper runs pending work, hence the idle call.
        main.sendBroadcast(new Intent("com.selvavel.selvavel.stop"));
        device.idle();
        assertFalse(player().isPlaying());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, seeker.getProgress());

        playAndDownload(play);
        assertTrue(repeating(button));
        // Losing audio focus, delivered straight to the audio object, ends the repeating state
        // just as a user stop does.
        device.audio.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        device.idle();
        assertFalse(repeating(button));
    }

    @Test
    public void aVowelRowPlaysAloneAndAServedFileIsThenPlayedFromTheCache() {
        MainActivity main = device.onboard(1, 2);
        ListView vowels = main.findViewById(R.id.list_view);
        View fleece = vowels.getChildAt(0);
        // Tapping a row expands it, and only then is the row's play-repeat button shown.
        device.click(fleece.findViewById(R.id.wrapper_list_item));
        View fleeceButton = fleece.findViewById(R.id.button_play_repeat);
        assertTrue(fleeceButton.isShown());

        playAndDownload(fleeceButton.findViewById(R.id.button_play));
        String path = "FREE_CORNWALL_-_TRURO_MALE_1/VOWEL_SENTENCES/FLEECE.mp3";
        assertSource(SERVER + "FREE%20CORNWALL%20-%20TRURO%20MALE%201/VOWEL%20SENTENCES/FLEECE.mp3");
        // Playing one row marks only that row as repeating; its neighbour stays off.
        assertTrue(repeating(vowels.getChildAt(0).findViewById(R.id.button_play_repeat)));
        assertFalse(repeating(vowels.getChildAt(1).findViewById(R.id.button_play_repeat)));

        PlayAllWordsRepeatButton allWords = main.findViewById(R.id.button_play_word_list);
        // Starting the word list switches the shared player to the word list file and clears the
        // vowel row's repeating state, so only one control plays at a time.
        playAndDownload(allWords.findViewById(R.id.button_play));
        assertSource(SERVER + "FREE%20CORNWALL%20-%20TRURO%20MALE%201/WORD%20LIST/DEFAULT.mp3");
        assertTrue(Device.<Boolean>field(allWords, "repeating"));
        assertFalse(repeating(vowels.getChildAt(0).findViewById(R.id.button_play_repeat)));

        // The earlier play downloaded FLEECE, so playing it again reads the cached path instead of
        // the server.
        playAndDownload(vowels.getChildAt(0).findViewById(R.id.button_play));
        assertSource(cached(path).getPath());
    }

    /**
     * Opens the audio files tab, switches to the purchased list and expands group 0, the first
     * kit. Idle calls let the tab change and the expansion settle before rows are read.
     */
    private ExpandableListView purchased(MainActivity main) {
        main.getSupportActionBar().setSelectedNavigationItem(1);
        device.idle();
        device.click(main.findViewById(R.id.button_purchased));
        ExpandableListView list = Device.fragment(main, PurchasedFragment.class).getView().findViewById(R.id.list_view_purchased);
        list.expandGroup(0);
        device.idle();
        return list;
    }

    /**
     * Turns a child index inside group 0 into its flat row, with the group header at flat row 0.
     * For example, child 3 sits at flat row 4, the row labelled FLEECE. The flat value is used as
     * view index, position and id alike.
     */
    private void clickChild(ExpandableListView list, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        list.performItemClick(list.getChildAt(flat), flat, flat);
        device.idle();
    }

    @Test
    public void purchasedListsEachKitsElementsAndPlaysThem() {
        MainActivity main = device.onboard(0, 0);
        ExpandableListView list = purchased(main);

        // Two kits are listed; the first has 16 elements, and its rows alternate headings and
        // element names as laid out by the adapter.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(16, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("ENGLAND - CORNWALL - TRURO FEMALE 1", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("FOUNDATIONS - HESITATION", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals("FLEECE", ((TextView) list.getChildAt(4)).getText().toString());

        clickChild(list, 3);
        device.waitFor(() -> player().isPlaying());
        assertSource(SERVER + "FREE%20CORNWALL%20-%20TRURO%20FEMALE%201/VOWEL%20SENTENCES/FLEECE.mp3");
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndStillPlaysFromTheServer() {
        MainActivity main = device.onboard(0, 0);
        ExpandableListView list = purchased(main);

        // Child 1 is FOUNDATIONS - HESITATION at flat row 2. Its playback still streams from the
        // server, but neither a cached file nor any cache row is left behind.
        clickChild(list, 1);
        device.waitFor(() -> player().isPlaying());
        assertSource(SERVER + "FREE%20CORNWALL%20-%20TRURO%20FEMALE%201/FOUNDATIONS/HESITATION.mp3");
        assertFalse(cached("FREE_CORNWALL_-_TRURO_FEMALE_1/FOUNDATIONS/HESITATION.mp3").exists());
        assertEquals(0, DatabaseUtils.queryNumEntries(App.databaseHelper.getDatabase(), "AccentAudioCache"));
    }
}

/*
 * Robolectric tests of the main screen's recording panel: the microphone permission, recording,
 * stopping, playback, recording again, saving and cancelling. Each test onboards with a chosen kit
 * row and section through Device and reads the activity's private VoiceRecorder by reflection. In
 * place of captured audio, speak writes a few bytes to the recorder's file path. The assertions
 * follow the recorder's state, the sliding panel, the floating record button, the status text and
 * the UserRecordings row that a save leaves.
 */
package com.selvavel.selvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.faizmalkani.floatingactionbutton.FloatingActionButton;
import com.selvavel.selvavel.activity.MainActivity;
import com.selvavel.selvavel.manager.VoiceRecorder;
import com.slidinglayer.SlidingLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private final Device device = new Device();

    /** The microphone's part: the take's file. */
    static String speak(MainActivity main) throws IOException {
        // Writes three bytes to the path the recorder is using now, so the take exists on disk,
        // and returns that path for the later file and database checks.
        VoiceRecorder recorder = Device.field(main, "voiceRecorder");
        try (FileOutputStream out = new FileOutputStream(recorder.getFilePath())) {
            out.write(new byte[]{1, 2, 3});
        }
        return recorder.getFilePath();
    }

    private static String status(MainActivity main) {
        return ((TextView) main.findViewById(R.id.text_view_record_status)).getText().toString();
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void recordAfterPermissionThenReplayAndSave() throws IOException {
        MainActivity main = device.onboard(0, 0);
        FloatingActionButton record = main.findViewById(R.id.button_record);
        SlidingLayer panel = main.findViewById(R.id.sliding_layer_record);

        // With no permission yet, the first tap only requests it with code 200 and leaves the
        // panel closed; recording starts once the grant result is delivered.
        device.click(record);
        assertEquals(200, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(panel.isOpened());
        shadowOf(device.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        device.idle();

        VoiceRecorder recorder = Device.field(main, "voiceRecorder");
        // After the grant the recorder is on air, the panel is open with the sound level shown,
        // and the record button is hidden.
        assertEquals(VoiceRecorder.RecordingStates.OnAir, recorder.getState());
        assertTrue(panel.isOpened());
        assertTrue(main.findViewById(R.id.sound_level).isShown());
        assertTrue(record.isHidden());
        assertEquals("RECORDING", status(main));
        String take = speak(main);

        // OK stops the recorder and swaps the OK and cancel buttons for back and save.
        device.click(main.findViewById(R.id.button_record_ok));
        assertEquals(VoiceRecorder.RecordingStates.Stopped, recorder.getState());
        assertTrue(shown(main, R.id.button_record_back) && shown(main, R.id.button_record_save));
        assertFalse(shown(main, R.id.button_record_ok) || shown(main, R.id.button_record_cancel));

        // Tapping the panel's top area toggles playback; advancing 100 ms lets playback start
        // before the status and icon are checked, and a second tap stops it.
        device.click(main.findViewById(R.id.wrapper_sliding_layer_record_top));
        device.advance(100);
        assertEquals("TAP TO STOP PLAYBACK", status(main));
        assertEquals(R.drawable.ic_play_active, shadowOf(((ImageView) main.findViewById(R.id.image_view_playback_status)).getDrawable()).getCreatedFromResId());
        device.click(main.findViewById(R.id.wrapper_sliding_layer_record_top));
        assertEquals("TAP TO PLAY BACK", status(main));

        // Back deletes the stopped take and starts a new one, so the recorder is on air again; the
        // new path comes from a second speak.
        device.click(main.findViewById(R.id.button_record_back));
        assertFalse(new File(take).exists());
        assertEquals(VoiceRecorder.RecordingStates.OnAir, recorder.getState());
        assertEquals("RECORDING", status(main));
        take = speak(main);

        device.click(main.findViewById(R.id.button_record_ok));
        // Save closes the panel and shows the record button again. The saved row holds the take's
        // path, list position 1 and a name in the form yyyy-MM-dd HH:mm:ss.
        device.click(main.findViewById(R.id.button_record_save));
        assertFalse(panel.isOpened());
        assertFalse(record.isHidden());
        Cursor saved = App.databaseHelper.getDatabase().query("UserRecordings", null, null, null, null, null, null);
        assertTrue(saved.moveToFirst());
        assertEquals(take, saved.getString(saved.getColumnIndex("filePath")));
        assertEquals(1, saved.getInt(saved.getColumnIndex("listPosition")));
        assertTrue(saved.getString(saved.getColumnIndex("recordingName")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void cancelDiscardsTheTakeAndTheButtonStaysHiddenOnTheStoreTab() throws IOException {
        // Granting the permission before onboarding means the first tap starts recording at once,
        // with no request.
        shadowOf(device.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = device.onboard(1, 1);
        FloatingActionButton record = main.findViewById(R.id.button_record);

        device.click(record);
        String take = speak(main);
        // Tab 2 is the store; cancelling there deletes the take and closes the panel, but the
        // record button stays hidden while that tab is selected.
        main.getSupportActionBar().setSelectedNavigationItem(2);
        device.idle();
        device.click(main.findViewById(R.id.button_record_cancel));
        assertFalse(new File(take).exists());
        assertFalse(((SlidingLayer) main.findViewById(R.id.sliding_layer_record)).isOpened());
        assertTrue(record.isHidden());

        // Going back to tab 1 shows the record button again.
        main.getSupportActionBar().setSelectedNavigationItem(1);
        device.idle();
        assertFalse(record.isHidden());
    }
}

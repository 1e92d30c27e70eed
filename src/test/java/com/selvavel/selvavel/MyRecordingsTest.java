/*
 * Exercises the my recordings list on the audio files tab. Each test records takes through the
 * record, ok and save buttons, and the list shows them newest first. It then taps rows to play or
 * pause, long-presses to start multi-selection, and runs rename or delete from the action mode
 * held by the fragment's multiSelectionController. The tests check the list rows, the playback
 * icons, the files on disk and the row order kept after a reload.
 */
package com.selvavel.selvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.DialogFragment;

import com.mobeta.android.dslv.DragSortListView;
import com.selvavel.selvavel.activity.MainActivity;
import com.selvavel.selvavel.fragment.audio_files.MyRecordingsFragment;
import com.selvavel.selvavel.utils.MultiSelectionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MyRecordingsTest {
    private final Device device = new Device();
    private MainActivity main;
    private MyRecordingsFragment fragment;
    private DragSortListView list;

    @Before
    public void recordingsPage() {
        // Recording needs RECORD_AUDIO to be granted before the screen is created; the list is
        // looked up only after the audio files tab has been selected and settled.
        shadowOf(device.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = device.onboard(0, 0);
        main.getSupportActionBar().setSelectedNavigationItem(1);
        device.idle();
        fragment = Device.fragment(main, MyRecordingsFragment.class);
        list = main.findViewById(R.id.list_view_my_recordings);
    }

    /**
     * Returns what RecordingTest.speak gives back for the take; later tests treat that value as
     * the saved file's path.
     */
    private String record() throws IOException {
        device.click(main.findViewById(R.id.button_record));
        String take = RecordingTest.speak(main);
        device.click(main.findViewById(R.id.button_record_ok));
        device.click(main.findViewById(R.id.button_record_save));
        return take;
    }

    private String name(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.text_view_title)).getText().toString();
    }

    private int statusIcon(int row) {
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.image_view_playback_status)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int row) {
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        device.idle();
    }

    /**
     * Calls the long-click listener directly, then returns the controller's current action mode,
     * which is null when no selection is active.
     */
    private ActionMode longPress(int row) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
        device.idle();
        return Device.field(Device.field(fragment, "multiSelectionController"), "actionMode");
    }

    /**
     * Asserts the item is visible first, so running a hidden action fails the test instead of
     * passing quietly.
     */
    private void action(ActionMode mode, int id) {
        MultiSelectionUtils.Controller controller = Device.field(fragment, "multiSelectionController");
        MenuItem item = mode.getMenu().findItem(id);
        assertTrue(item.isVisible());
        controller.onActionItemClicked(mode, item);
        device.idle();
    }

    private AlertDialog renameDialog() {
        return (AlertDialog) ((DialogFragment) fragment.getFragmentManager()
                .findFragmentByTag("EditRecordingNameDialogFragment")).getDialog();
    }

    /**
     * Depth-first search of the view tree that returns the first EditText found, or null if there
     * is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void rename(int row, String newName) {
        action(longPress(row), R.id.action_rename);
        AlertDialog dialog = renameDialog();
        editText(dialog.getWindow().getDecorView()).setText(newName);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        device.idle();
    }

    @Test
    public void recordingsShowNewestFirstAndPlayOnTap() throws IOException {
        assertEquals(View.VISIBLE, main.findViewById(R.id.wrapper_empty_recordings).getVisibility());
        // Rows are newest first, so the second take sits in row 0 and the first in row 1.
        String first = record();
        String second = record();
        assertEquals(View.GONE, main.findViewById(R.id.wrapper_empty_recordings).getVisibility());
        assertEquals(2, list.getCount());
        assertFalse(fragment.isPlayingFile(second));

        tap(0);
        assertTrue(fragment.isPlayingFile(second));
        assertEquals(R.drawable.ic_play_active, statusIcon(0));
        assertEquals(R.drawable.ic_play_normal, statusIcon(1));
        // Tapping the playing row pauses it and resets its icon; a third tap plays it again.
        device.advance(100);
        tap(0);
        assertFalse(fragment.isPlayingFile(second));
        assertEquals(R.drawable.ic_play_normal, statusIcon(0));
        tap(0);
        assertTrue(fragment.isPlayingFile(second));

        // Tapping the other row plays the first take.
        tap(1);
        assertTrue(fragment.isPlayingFile(first));
    }

    @Test
    public void oneSelectedRecordingIsRenamedAndAnEmptyNameRenamesNothing() throws IOException {
        record();
        record();
        ActionMode mode = longPress(1);
        assertNotNull(mode);
        assertTrue(list.isItemChecked(1));

        rename(1, "My vowels");
        assertNull(Device.field(Device.field(fragment, "multiSelectionController"), "actionMode"));
        assertEquals("My vowels", name(1));

        // A name of only spaces is ignored, so the earlier name stays.
        rename(1, "  ");
        assertEquals("My vowels", name(1));
    }

    @Test
    public void selectedRecordingsAreDeletedWithTheirFiles() throws IOException {
        String first = record();
        String second = record();
        String third = record();

        ActionMode mode = longPress(0);
        // While an action mode is active, a tap toggles a row's check instead of playing it. With
        // two rows checked, rename is hidden.
        tap(2);
        assertTrue(list.isItemChecked(0) && list.isItemChecked(2));
        assertFalse(mode.getMenu().findItem(R.id.action_rename).isVisible());
        tap(2);
        // Unchecking the last checked row ends the action mode.
        tap(0);
        assertNull(Device.field(Device.field(fragment, "multiSelectionController"), "actionMode"));
        assertFalse(list.isItemChecked(0));

        mode = longPress(0);
        tap(2);
        // Rows 0 and 2 hold the third and first takes, since the list is newest first; deleting
        // them removes both files and leaves the second take as the only row.
        action(mode, R.id.action_delete);
        assertEquals(1, list.getCount());
        assertFalse(new File(third).exists());
        assertFalse(new File(first).exists());
        assertTrue(new File(second).exists());
    }

    @Test
    public void aDraggedRowKeepsItsPlaceWhenTheListIsReadAgain() throws IOException {
        record();
        record();
        record();
        String top = name(0);
        long topId = list.getItemIdAtPosition(0);

        // The dragged row keeps its id at its new position, and pause and resume reread the list
        // in the same order.
        list.moveItem(0, 2);
        device.idle();
        assertEquals(topId, list.getItemIdAtPosition(2));

        device.controller.pause().resume();
        device.idle();
        assertEquals(topId, list.getItemIdAtPosition(2));
        assertEquals(top, name(2));
    }
}

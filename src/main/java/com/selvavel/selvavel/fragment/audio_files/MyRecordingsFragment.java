/*
 * Shows the user's recordings from the "UserRecordings" table, plays one when tapped, and offers
 * rename and delete through a multi-selection action mode. The adapter starts with no cursor.
 * reloadRecordings, called on resume and after each change, swaps in a fresh cursor, refreshes the
 * selection controller and shows the empty view when there are no rows. One RecordingPlayerManager
 * is created lazily by togglePlayback and dropped by releasePlayer on pause, when action mode
 * starts, and on the StartRecording and KitAudioPlays events. The canRename flag carries the
 * checked count from onItemCheckedStateChanged to onPrepareActionMode.
 */
package com.selvavel.selvavel.fragment.audio_files;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.view.ActionMode;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobeta.android.dslv.DragSortListView;
import com.selvavel.selvavel.App;
import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.adapter.MyRecordingsListAdapter;
import com.selvavel.selvavel.fragment.BaseFragment;
import com.selvavel.selvavel.fragment.dialog.EditRecordingNameDialogFragment;
import com.selvavel.selvavel.manager.RecordingPlayerManager;
import com.selvavel.selvavel.utils.AppUtils;
import com.selvavel.selvavel.utils.MultiSelectionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyRecordingsFragment extends BaseFragment {
    @BindView(R.id.list_view_my_recordings)
    DragSortListView mListViewMyRecordings;
    @BindView(R.id.wrapper_empty_recordings)
    LinearLayout mWrapperEmptyRecordings;

    MyRecordingsListAdapter recordingsAdapter;
    private RecordingPlayerManager playerManager;
    private MultiSelectionUtils.Controller multiSelectionController;
    /**
     * This is true only while exactly one list item is checked, and it controls whether the rename
     * action is visible.
     */
    boolean canRename = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_recordings, container, false);
        ButterKnife.bind(this, view);
        // The cursor is null until the first reloadRecordings call in onResume.
        recordingsAdapter = new MyRecordingsListAdapter(activity, this, null, 0);
        mListViewMyRecordings.setAdapter(recordingsAdapter);
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is cast to Cursor, so the adapter's item must be its cursor already
                // moved to the tapped row. After playback toggles, notifyDataSetChanged redraws
                // the rows.
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                MyRecordingsFragment.togglePlayback(MyRecordingsFragment.this,
                        cursor.getString(cursor.getColumnIndex("filePath")));
                recordingsAdapter.notifyDataSetChanged();
            }
        };
        mListViewMyRecordings.setOnItemClickListener(onItemClickListener);
        multiSelectionController = MultiSelectionUtils.attach(
                this.mListViewMyRecordings, activity, new MultiSelectionUtils.MultiChoiceModeListener() {
                    @Override
                    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                        menu.findItem(R.id.action_rename).setVisible(canRename);
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode actionMode) {
                        // Drag reordering is turned off in onCreateActionMode, and turned back on
                        // here when the selection mode ends.
                        mListViewMyRecordings.setDragEnabled(true);
                    }

                    @Override
                    public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
                        // The array can hold entries whose value is false, so this counts only the
                        // true entries instead of using size(). For example, entries {3: true, 5:
                        // false} give numChecked 1, which shows the rename action.
                        SparseBooleanArray checkedItemPositions = mListViewMyRecordings.getCheckedItemPositions();
                        int numChecked = 0;
                        for (int i = 0; i < checkedItemPositions.size(); ++i) {
                            if (checkedItemPositions.valueAt(i)) {
                                numChecked++;
                            }
                        }
                        canRename = (numChecked == 1);
                        // invalidate makes the action mode call onPrepareActionMode again, so the
                        // new canRename value reaches the menu.
                        actionMode.invalidate();
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            default:
                                return false;
                            case R.id.action_rename:
                                // Rename leaves the action mode open. renameRecording closes it
                                // after the new name is written.
                                showRenameDialog(MyRecordingsFragment.this);
                                recordingsAdapter.reset();
                                return true;
                            case R.id.action_delete:
                                // The rows and files are deleted first. The list is then reloaded,
                                // and only after that does the action mode end.
                                deleteSelectedRecordings(MyRecordingsFragment.this);
                                reloadRecordings();
                                actionMode.finish();
                                return true;
                        }
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        // Starting selection also disables dragging and stops any playback.
                        // Returning true lets the action mode start.
                        activity.getMenuInflater().inflate(R.menu.my_recordings_action, menu);
                        mListViewMyRecordings.setDragEnabled(false);
                        releasePlayer();
                        return true;
                    }
                });
        return view;
    }

    /**
     * There are three cases. With no manager, one is created whose stop callback redraws the list,
     * and it starts preparing the given path. With the same path, playback toggles. With a
     * different path, the existing manager is pointed at the new source and prepares again.
     */
    static void togglePlayback(final MyRecordingsFragment fragment, String path) {
        if (fragment.playerManager == null) {
            (fragment.playerManager = new RecordingPlayerManager(fragment.activity, new RecordingPlayerManager.OnRecordingStop() {
                @Override
                public void onStop() {
                    fragment.recordingsAdapter.notifyDataSetChanged();
                }
            }, null)).setSource(path);
            fragment.playerManager.startPreparing();
            return;
        }
        if (fragment.playerManager.isCurrentPath(path)) {
            fragment.playerManager.togglePlayback();
            return;
        }
        fragment.playerManager.setSource(path);
        fragment.playerManager.startPreparing();
    }

    /**
     * The manager is set to null after stopping, so the next tap creates a fresh one.
     */
    final void releasePlayer() {
        if (this.playerManager != null) {
            this.playerManager.stopPlayback();
            this.playerManager = null;
        }
    }

    /**
     * Rows are ordered by listPosition, highest first. moveToFirst returns false on an empty
     * result, and that is when the empty-state wrapper becomes visible.
     */
    final void reloadRecordings() {
        Cursor cursor = App.databaseHelper.getDatabase().query(
                "UserRecordings", null, null, null, null, null, "listPosition DESC");
        recordingsAdapter.changeCursor(cursor);
        multiSelectionController.refresh();
        boolean hasRecordings = cursor.moveToFirst();
        mWrapperEmptyRecordings.setVisibility(hasRecordings ? View.GONE : View.VISIBLE);
    }

    /**
     * This returns false when no player exists.
     */
    public boolean isPlayingFile(String path) {
        return playerManager != null && playerManager.isPlayingPath(path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Constants.EventBusEvents event) {
        switch (event) {
            // A newly saved recording clears the adapter's state and reloads the rows.
            case NewRecordingSaved:
                recordingsAdapter.reset();
                reloadRecordings();
                break;
            case StartRecording:
            case KitAudioPlays:
                // StartRecording and KitAudioPlays also stop playback, then share the reset below.
                releasePlayer();
                // fall through
            case TabAccentKits:
            // Switching to either accent tab ends any selection and resets the adapter, but keeps
            // the player.
            case TabAccentStore:
                multiSelectionController.finishActionMode();
                recordingsAdapter.reset();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment pauses, and the next tap after resuming builds a
        // new player.
        releasePlayer();
        recordingsAdapter.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadRecordings();
        AppUtils.trackScreenView(activity, "AudioFilesMyRecordings");
    }

    /**
     * cursorPositions.get(i) turns list position i into the cursor row to read, for each checked
     * position. The WHERE clause joins one "filePath = ?" per path with " or ". Trimming the last
     * three characters removes the final "or ". For example, two paths give "filePath = ? or
     * filePath = ? ". At least one item must be checked, because an empty builder makes delete(-3,
     * 0) throw. Database rows are removed before their files.
     */
    static void deleteSelectedRecordings(MyRecordingsFragment fragment) {
        ArrayList<Integer> cursorPositions = fragment.recordingsAdapter.getCursorPositions();
        // getInputAdapter returns the adapter set on the DragSortListView, not the list's wrapper,
        // so its cursor and position map can be read.
        MyRecordingsListAdapter recordingsAdapter = (MyRecordingsListAdapter) fragment.mListViewMyRecordings.getInputAdapter();
        Cursor cursor = recordingsAdapter.getCursor();
        ArrayList<String> pathArrayList = new ArrayList<>();
        SparseBooleanArray checkedItemPositions = fragment.mListViewMyRecordings.getCheckedItemPositions();
        for (int i = 0; i < cursor.getCount(); ++i) {
            if (checkedItemPositions.get(i)) {
                cursor.moveToPosition(cursorPositions.get(i));
                pathArrayList.add(cursor.getString(cursor.getColumnIndex("filePath")));
            }
        }
        String[] pathArray = pathArrayList.toArray(new String[pathArrayList.size()]);
        StringBuilder stringBuilder = new StringBuilder();
        for (String path : pathArray) {
            stringBuilder.append("filePath");
            stringBuilder.append(" = ");
            stringBuilder.append("?");
            stringBuilder.append(" or ");
        }
        stringBuilder.delete(stringBuilder.length() - 3, stringBuilder.length());
        App.databaseHelper.getDatabase().delete("UserRecordings", stringBuilder.toString(), pathArray);
        for (String path : pathArrayList) {
            AppUtils.deleteFile(path);
        }
    }

    /**
     * Only the first checked position is used, because of the break. Its _id and recordingName go
     * to the dialog under the keys "id" and "Name". This fragment is set as the dialog's target
     * with request code 22.
     */
    static void showRenameDialog(final MyRecordingsFragment fragment) {
        ArrayList<Integer> cursorPositions = fragment.recordingsAdapter.getCursorPositions();
        MyRecordingsListAdapter recordingsAdapter = (MyRecordingsListAdapter) fragment.mListViewMyRecordings.getInputAdapter();
        Cursor cursor = recordingsAdapter.getCursor();
        SparseBooleanArray checkedItemPositions = fragment.mListViewMyRecordings.getCheckedItemPositions();
        for (int i = 0; i < cursor.getCount(); ++i) {
            if (checkedItemPositions.get(i)) {
                cursor.moveToPosition(cursorPositions.get(i));

                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("recordingName"));

                EditRecordingNameDialogFragment dialogFragment = new EditRecordingNameDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("id", id);
                bundle.putString("Name", name);
                dialogFragment.setArguments(bundle);
                dialogFragment.setTargetFragment(fragment, 22);
                dialogFragment.show(fragment.getFragmentManager(), "EditRecordingNameDialogFragment");
                break;
            }
        }
    }

    /**
     * The row is matched by _id with the numeric id written into the clause. Ending the action
     * mode before reloading clears the selection of the renamed row.
     */
    public void renameRecording(long id, String name) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("recordingName", name);
        App.databaseHelper.getDatabase().update("UserRecordings", contentValues, "_id=" + id, null);
        this.multiSelectionController.finishActionMode();
        reloadRecordings();
    }
}

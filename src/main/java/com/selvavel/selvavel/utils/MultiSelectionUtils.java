/*
 * attach builds a Controller that takes over the list's long-click listener at once. While the
 * mode runs it also takes over the item-click listener, and it puts the earlier one back when the
 * mode is destroyed. Menu callbacks are forwarded to the given listener, which also hears of each
 * check change. The activity must be an AppCompatActivity, because attach casts it.
 */
package com.selvavel.selvavel.utils;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

/**
 * Multiple selection in a list with the support action mode: a long press starts the mode and
 * checks that row, taps then toggle checks, and the mode ends when no row is checked. Ending it
 * clears the checks and gives taps back to the list's click listener.
 */
public class MultiSelectionUtils {

    public interface MultiChoiceModeListener extends ActionMode.Callback {
        void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked);
    }

    public static Controller attach(ListView listView, Activity activity, MultiChoiceModeListener listener) {
        return new Controller(listView, (AppCompatActivity) activity, listener);
    }

    public static class Controller implements ActionMode.Callback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        private final ListView listView;
        private final AppCompatActivity activity;
        private final MultiChoiceModeListener listener;
        /**
         * The list's own click listener, saved when the mode starts and restored in
         * onDestroyActionMode.
         */
        private AdapterView.OnItemClickListener clickListener;
        /**
         * Non-null only while the mode runs; it also keeps a second long press from starting
         * another mode.
         */
        private ActionMode actionMode;

        Controller(ListView listView, AppCompatActivity activity, MultiChoiceModeListener listener) {
            this.listView = listView;
            this.activity = activity;
            this.listener = listener;
            // Replaces any long-click listener the list had. The item-click listener stays
            // untouched until a mode starts.
            listView.setOnItemLongClickListener(this);
        }

        /**
         * After the list is read again: the mode ends when no row is left checked.
         */
        public void refresh() {
            // Does nothing outside the mode. When checks remain, invalidate makes the mode run
            // onPrepareActionMode again.
            if (actionMode != null) {
                if (listView.getCheckedItemCount() == 0) {
                    actionMode.finish();
                } else {
                    actionMode.invalidate();
                }
            }
        }

        public void finishActionMode() {
            if (actionMode != null) {
                actionMode.finish();
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // During a mode the long press is not consumed.
            if (actionMode != null) {
                return false;
            }
            // The old listener is saved and replaced before the mode starts, so the taps that
            // follow reach onItemClick and not the list's normal handler.
            clickListener = listView.getOnItemClickListener();
            listView.setOnItemClickListener(this);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // startSupportActionMode calls onCreateActionMode; the row is checked after that, so
            // the listener is told with the mode already returned.
            actionMode = activity.startSupportActionMode(this);
            listView.setItemChecked(position, true);
            listener.onItemCheckedStateChanged(actionMode, position, id, true);
            return true;
        }

        /**
         * The list has already toggled the row's check.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reports the state the list has just set. When the last check is removed, the mode
            // ends, and that gives normal taps back.
            listener.onItemCheckedStateChanged(actionMode, position, id, listView.isItemChecked(position));
            if (listView.getCheckedItemCount() == 0) {
                actionMode.finish();
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return listener.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return listener.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return listener.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first, so refresh and finishActionMode do nothing after this point.
            actionMode = null;
            // clearChoices is followed by a loop that unchecks each visible Checkable row, so rows
            // already on screen stop showing as checked.
            listView.clearChoices();
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            for (int i = 0; i < listView.getChildCount(); i++) {
                if (listView.getChildAt(i) instanceof Checkable) {
                    ((Checkable) listView.getChildAt(i)).setChecked(false);
                }
            }
            // Hands taps back to the saved listener, which is null if the list had none.
            listView.setOnItemClickListener(clickListener);
            listener.onDestroyActionMode(mode);
        }
    }
}

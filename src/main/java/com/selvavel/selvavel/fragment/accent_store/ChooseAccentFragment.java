/*
 * Lists the free kits for one country and area, read from the "Kits" table, and passes the chosen
 * kit's storeId to the host activity. onAttach stores the host as the listener. onCreateView
 * builds the ListView in code, runs the query under a lock on AppUtils.class, and sets a click
 * handler that reads the tapped row from the adapter's cursor. onDestroyView gives the adapter a
 * null cursor.
 */
package com.selvavel.selvavel.fragment.accent_store;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.activity.StoreChooseKitActivity;
import com.selvavel.selvavel.adapter.ChooseKitListAdapter;
import com.selvavel.selvavel.fragment.BaseFragment;
import com.selvavel.selvavel.utils.AppUtils;

public class ChooseAccentFragment extends BaseFragment {

    public interface OnKitChosenListener {
        void openKitDetails(String storeId);
    }

    OnKitChosenListener kitChosenListener;
    ListView listView;

    public ChooseAccentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assigning StoreChooseKitActivity to this field compiles only because that class
        // implements OnKitChosenListener. A host activity of any other type makes the cast throw
        // ClassCastException.
        kitChosenListener = (StoreChooseKitActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setBackgroundColor(getResources().getColor(R.color.app_white_bone));
        listView.setSelector(R.drawable.store_list);
        listView.setDrawSelectorOnTop(true);

        // Both values come from the fragment arguments, so the arguments must be set before the
        // view is created. A missing key gives null, and String.valueOf then binds the text "null"
        // in the query below.
        String country = getArguments().getString("country");
        String area = getArguments().getString("area");
        Cursor cursor = null;
        // Locking AppUtils.class makes this query wait for any other code that
        // synchronizes on the same class object.
        synchronized (AppUtils.class) {
            cursor = App.databaseHelper.getDatabase().query("Kits", null, "country = ? AND area = ? AND free = 1",
                    new String[]{String.valueOf(country), String.valueOf(area)}, null, null, null);
        }

        ChooseKitListAdapter listAdapter = new ChooseKitListAdapter(activity, cursor, 0);
        listView.setAdapter(listAdapter);
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The cursor is read from the adapter at click time, not captured from
                // onCreateView. The list position is used directly as the cursor row, which
                // assumes the list has no header rows.
                Cursor cursor = ((ChooseKitListAdapter) listView.getAdapter()).getCursor();
                cursor.moveToPosition(position);
                kitChosenListener.openKitDetails(cursor.getString(cursor.getColumnIndex("storeId")));
            }
        };
        listView.setOnItemClickListener(onItemClickListener);

        return listView;
    }

    /**
     * After the superclass call, changeCursor(null) removes the query result from the adapter, so
     * the list no longer reads from it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ChooseKitListAdapter) listView.getAdapter()).changeCursor(null);
    }

    public void onResume() {
        super.onResume();
        AppUtils.trackScreenView(activity, "StoreChooseAccent");
    }
}

/*
 * Lists each area that has free kits in the country given in the fragment arguments, and passes
 * the tapped area name to the host activity. The host is cast to StoreChooseKitActivity in
 * onAttach. The view is built in code, and the query runs under the same AppUtils.class lock as
 * the kit list. onDestroyView gives the adapter a null cursor.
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
import com.selvavel.selvavel.adapter.ChooseAreaListAdapter;
import com.selvavel.selvavel.fragment.BaseFragment;
import com.selvavel.selvavel.utils.AppUtils;

public class ChooseAreaFragment extends BaseFragment {

    public interface OnAreaChosenListener{
        void showAccentsForArea(String area);
    }

    OnAreaChosenListener areaChosenListener;

    ListView listView;

    public ChooseAreaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a StoreChooseKitActivity, otherwise the cast throws. That class must
        // also implement OnAreaChosenListener for this assignment to compile.
        areaChosenListener = (StoreChooseKitActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        listView = new ListView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setBackgroundColor(getResources().getColor(R.color.app_white_bone));
        listView.setSelector(R.drawable.store_list);
        listView.setDrawSelectorOnTop(true);

        String country = getArguments().getString("country");
        Cursor cursor = null;
        synchronized (AppUtils.class) {
            // The query is distinct and grouped by area, so it returns one row per area. For
            // example, free kits in areas A, A and B give two rows. Because all columns are
            // selected, the other column values in each row come from one kit of that group.
            cursor = App.databaseHelper.getDatabase().query(true, "Kits", null, "country =? "
                    + " AND free =? ", new String[]{country, String.valueOf(1)}, "area", null, null, null);
        }

        ChooseAreaListAdapter listAdapter = new ChooseAreaListAdapter(activity, cursor, 0);
        listView.setAdapter(listAdapter);

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position is the cursor row, and the area column of that row is sent
                // to the host.
                Cursor cursor = ((ChooseAreaListAdapter) listView.getAdapter()).getCursor();
                cursor.moveToPosition(position);
                areaChosenListener.showAccentsForArea(cursor.getString(cursor.getColumnIndex("area")));
            }
        };
        listView.setOnItemClickListener(onItemClickListener);

        return listView;
    }

    /**
     * After the superclass call, changeCursor(null) removes the area cursor from the adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ChooseAreaListAdapter) listView.getAdapter()).changeCursor(null);
    }
    public void onResume() {
        super.onResume();
        AppUtils.trackScreenView(activity, "StoreChooseArea");
    }
}

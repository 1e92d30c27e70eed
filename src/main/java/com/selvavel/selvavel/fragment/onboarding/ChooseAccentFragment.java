/*
 * Lists the user's kits from AppUtils.queryUserKits. Tapping a row reads that row's storeId from
 * the adapter's cursor, makes it the chosen kit in App.kitsManager, and then asks the host to show
 * the section choice. The store button asks the host for the accent store.
 */
package com.selvavel.selvavel.fragment.onboarding;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.adapter.ChooseSpeechListAdapter;
import com.selvavel.selvavel.utils.AppUtils;

/**
 * The user's kits; a tap makes that kit the chosen one and leads to the choice of a section. The
 * store is one tap away.
 */
public class ChooseAccentFragment extends BaseOnboardingFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_accent, container, false);
        final ListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(new ChooseSpeechListAdapter(activity, AppUtils.queryUserKits(), 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cursor is read from the adapter at tap time. The tap position is used as the
                // cursor row, which holds because the list has no header rows.
                Cursor cursor = ((ChooseSpeechListAdapter) listView.getAdapter()).getCursor();
                cursor.moveToPosition(position);
                // The chosen kit is set before the host changes screens, so the next screen
                // already sees it.
                App.kitsManager.setChosenKit(cursor.getString(cursor.getColumnIndex("storeId")));
                onboardingListener.showChooseSection();
            }
        });
        view.findViewById(R.id.button_accent_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onboardingListener.showAccentStore();
            }
        });
        return view;
    }
}

/*
 * Pairs title i with description i from two string arrays and shows them through
 * ChooseElementListAdapter in a plain ListView. A tap stores the tapped position as the last
 * chosen section, marks onboarding complete, starts MainActivity and finishes the host, so Back
 * does not return to onboarding.
 */
package com.selvavel.selvavel.fragment.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.activity.MainActivity;
import com.selvavel.selvavel.adapter.ChooseElementListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The five sections; a tap keeps that section as the last chosen one, completes onboarding and
 * opens the main screen.
 */
public class ChooseSectionFragment extends BaseOnboardingFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(getResources().getColor(R.color.app_red_dark));

        String[] titles = getResources().getStringArray(R.array.choose_element_title_array);
        String[] descriptions = getResources().getStringArray(R.array.choose_element_description_array);
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        // The loop follows titles. descriptions must be at least as long, or descriptions[i]
        // throws ArrayIndexOutOfBoundsException; any extra descriptions are ignored.
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("title", titles[i]);
            item.put("description", descriptions[i]);
            items.add(item);
        }
        ChooseElementListAdapter adapter = new ChooseElementListAdapter(activity);
        adapter.addItems(items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is stored, so its meaning depends on the order of the
                // title array.
                App.userManager.setLastChosenPosition(position);
                // Onboarding is marked complete before the main screen starts.
                App.userManager.setOnboardingComplete(true);
                startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });
        return listView;
    }
}

/*
 * Shows the consonant list. onCreateView binds the ListView and zips two string-array resources,
 * index by index, into one map per row under the keys titlePrefix and title. It then hands that
 * list to a ConsonantListAdapter. The adapter is kept in a field so onDestroyView can remove it
 * from the default EventBus, and each resume reports a screen view.
 */
package com.selvavel.selvavel.fragment.accent_section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.adapter.ConsonantListAdapter;
import com.selvavel.selvavel.fragment.BaseNestedFragment;
import com.selvavel.selvavel.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ConsonantFragment extends BaseNestedFragment {
  @BindView(R.id.list_view) ListView mListView;
  private ConsonantListAdapter listAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_kit_element_consonant, container, false);

    // Must run before mListView is used below, or the field is still null.
    ButterKnife.bind(this, view);

    String[] consonantTitlePrefixes = getResources().getStringArray(R.array.consonant_title_prefix_array);
    String[] consonantTitles = getResources().getStringArray(R.array.consonant_title_array);

    //Convert to list of hashMap
    ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
    HashMap<String, String> map;
    // The loop length comes from the title array, so the prefix array needs at least as many
    // entries. With 5 titles and 4 prefixes, i = 4 throws ArrayIndexOutOfBoundsException; extra
    // prefixes are ignored.
    for (int i = 0; i < consonantTitles.length; i++) {
      map = new HashMap<>();
      map.put("titlePrefix", consonantTitlePrefixes[i]);
      map.put("title", consonantTitles[i]);
      itemList.add(map);
    }

    listAdapter = new ConsonantListAdapter(getActivity());
    listAdapter.setItems(itemList);
    mListView.setAdapter(listAdapter);

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removes the adapter from the default EventBus once its list view is gone, so the bus no
    // longer holds a reference to it.
    EventBus.getDefault().unregister(listAdapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    AppUtils.trackScreenView(getActivity(), "AccentSectionConsonantSentences");
  }
}

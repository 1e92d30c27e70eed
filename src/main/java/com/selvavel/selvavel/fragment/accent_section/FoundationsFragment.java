/*
 * Builds the expandable foundations list. onCreateView zips the title and description string
 * arrays with a fixed three-entry icon table into one map per row and gives the rows to a
 * FoundationsListAdapter. That adapter is wrapped in a SlideExpandableListAdapter so each row can
 * open and close. The unwrapped adapter stays in a field because the NewKitChosen handler
 * refreshes it in place instead of rebuilding the list.
 */
package com.selvavel.selvavel.fragment.accent_section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.adapter.FoundationsListAdapter;
import com.selvavel.selvavel.fragment.BaseNestedFragment;
import com.selvavel.selvavel.utils.AppUtils;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.ToggleType;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class FoundationsFragment extends BaseNestedFragment {
  @BindView(R.id.list_view) ListView mListView;

  private FoundationsListAdapter listAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_kit_element_foundations, container, false);

    ButterKnife.bind(this, view);

    String[] foundationsTitles = getResources().getStringArray(R.array.foundations_title_array);
    String[] foundationsDescriptions = getResources().getStringArray(R.array.foundations_description_array);
    // Icons are stored as the decimal text of drawable resource ids so they fit the String-valued
    // map. Only three exist, so a title array with a fourth entry throws at index 3.
    String[] foundationsIcons = new String[] {
        String.valueOf(R.drawable.ic_foundations_setting), String.valueOf(R.drawable.ic_foundations_zone),
        String.valueOf(R.drawable.ic_foundations_tone)
    };

    // Convert to list of hashMap
    ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
    HashMap<String, String> map;
    // Titles set the row count; the description array needs at least that many entries.
    for (int i = 0; i < foundationsTitles.length; i++) {
      map = new HashMap<>();
      map.put("title", foundationsTitles[i]);
      map.put("description", foundationsDescriptions[i]);
      map.put("icon", foundationsIcons[i]);
      itemList.add(map);
    }

    listAdapter = new FoundationsListAdapter(getActivity());
    listAdapter.setItems(itemList);
    // The three ids name, within each row, the item container, the section that slides open and
    // the toggle image.
    mListView.setAdapter(new SlideExpandableListAdapter(listAdapter, R.id.wrapper_list_item, R.id.wrapper_expandable,
        R.id.image_view_expandable_toggle, ToggleType.BlackPlus));

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    AppUtils.trackScreenView(getActivity(), "AccentSectionFoundations");
  }

  /**
   * No threadMode is given, so EventBus calls this on the posting thread. It runs alongside the
   * inherited empty onEvent, which takes the same event type.
   */
  @Subscribe
  public void onEventMainThread(Constants.EventBusEvents event) {
    // Refresh the list when another kit is chosen
    if (event == Constants.EventBusEvents.NewKitChosen) {
      // Guards against an event arriving before onCreateView has set the adapter.
      if (listAdapter != null) {
        listAdapter.notifyDataSetChanged();
      }
    }
  }
}

/*
 * Shows the vowel list together with a play-all-words button. onCreateView tags the button with
 * the WordList kit element and zips the title and description arrays into one map per row. It adds
 * those rows to a VowelsListAdapter and wraps that adapter in a SlideExpandableListAdapter so rows
 * expand. The unwrapped adapter is kept so onDestroyView can remove it from the default EventBus.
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
import com.selvavel.selvavel.adapter.VowelsListAdapter;
import com.selvavel.selvavel.control.PlayAllWordsRepeatButton;
import com.selvavel.selvavel.fragment.BaseNestedFragment;
import com.selvavel.selvavel.manager.KitsManager;
import com.selvavel.selvavel.utils.AppUtils;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.ToggleType;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class VowelsFragment extends BaseNestedFragment {
  @BindView(R.id.list_view) ListView mListView;
  @BindView(R.id.button_play_word_list) PlayAllWordsRepeatButton mButtonPlayWordList;
  private VowelsListAdapter listAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_kit_element_vowels, container, false);

    ButterKnife.bind(this, view);

    // The button gets the WordList element rather than a vowels-specific one.
    mButtonPlayWordList.setKitElement(KitsManager.KitElements.WordList);

    String[] vowelsTitles = getResources().getStringArray(R.array.vowels_title_array);
    String[] vowelsDescriptions = getResources().getStringArray(R.array.vowels_description_array);

    ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
    HashMap<String, String> map;
    // Titles decide the row count; with 6 titles and 5 descriptions, i = 5 throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < vowelsTitles.length; i++) {
      map = new HashMap<>();
      map.put("title", vowelsTitles[i]);
      map.put("description", vowelsDescriptions[i]);
      itemList.add(map);
    }

    listAdapter = new VowelsListAdapter(getActivity());
    listAdapter.addItems(itemList);
    // The ids name, inside each row, the item container, the expanding section and the toggle
    // image.
    mListView.setAdapter(new SlideExpandableListAdapter(listAdapter, R.id.wrapper_list_item, R.id.wrapper_expandable,
        R.id.image_view_expandable_toggle, ToggleType.BlackPlus));

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removes the adapter from the default EventBus after the view is gone, so the bus stops
    // holding it.
    EventBus.getDefault().unregister(listAdapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    AppUtils.trackScreenView(getActivity(), "AccentSectionVowels");
  }
}

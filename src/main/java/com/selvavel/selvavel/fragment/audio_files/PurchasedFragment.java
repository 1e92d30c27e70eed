/*
 * Shows each purchased kit as a group in an expandable list, with one child per playable kit
 * element. populateKits copies the rows from AppUtils.queryUserKits into two parallel lists:
 * kitsList holds one map per kit, and childLists holds that kit's children at the same index. It
 * then sets a new adapter and a child click handler that starts AudioForegroundService with the
 * action "com.selvavel.selvavel.playNew". populateKits runs when the view is created and again on
 * the PurchasedKitsUpdated event. The completion listener handed to the adapter redraws the list.
 */
package com.selvavel.selvavel.fragment.audio_files;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.adapter.PurchasedExpandableListAdapter;
import com.selvavel.selvavel.fragment.BaseFragment;
import com.selvavel.selvavel.manager.KitsManager;
import com.selvavel.selvavel.manager.KitsPlayerManager;
import com.selvavel.selvavel.service.AudioForegroundService;
import com.selvavel.selvavel.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchasedFragment extends BaseFragment {
    private PurchasedExpandableListAdapter kitsAdapter;
    @BindView(R.id.list_view_purchased)
    ExpandableListView mListViewPurchased;
    private ArrayList<Map<String, Object>> kitsList;
    private ArrayList<List<Map<String, Object>>> childLists;
    private String[] consonantTitles;
    private String[] vowelTitles;

    /**
     * This anonymous class implements no methods, which compiles only because the interface
     * declares none that must be implemented.
     */
    KitsPlayerManager.onAudioChangeListener audioChangeListener = new KitsPlayerManager.onAudioChangeListener() {
    };
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            PurchasedFragment.this.kitsAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_purchased, container, false);

        ButterKnife.bind(this, rootView);

        // Both title arrays must be loaded before populateKits, because its child loops read them.
        vowelTitles = getResources().getStringArray(R.array.vowels_title_array);
        consonantTitles = getResources().getStringArray(R.array.consonant_title_prefix_array);
        populateKits();

        return rootView;
    }

    private void populateKits() {
        // Called again on PurchasedKitsUpdated. Each call rebuilds both lists and sets a new adapter
        // and click listener.
        Cursor cursor = AppUtils.queryUserKits();
        kitsList = new ArrayList<>();
        childLists = new ArrayList<List<Map<String, Object>>>();

        //expandable Map
        while (cursor.moveToNext()) {
            Map<String, Object> kitMap = new HashMap<String, Object>();
            // The group label joins the country, area and folder columns with " - ". storeId is
            // kept as kitId for the click handler.
            kitMap.put("kitName", cursor.getString(cursor.getColumnIndex("country")) + " - " + cursor.getString(cursor.getColumnIndex("area")) + " - " + cursor.getString(cursor.getColumnIndex("folder")));
            kitMap.put("kitId", cursor.getString(cursor.getColumnIndex("storeId")));
            kitsList.add(kitMap);

            List<Map<String, Object>> elementsMap = new ArrayList<Map<String, Object>>();

            // Children follow the enum order. VowelSentences becomes one child per vowel title,
            // and ConsonantSentences one child per consonant title. Every other element becomes a
            // single child with a null audioName. For example, with 5 vowel titles, 3 consonant
            // titles and an enum of N values, each kit gets N - 2 + 8 children.
            for (KitsManager.KitElements ke : KitsManager.KitElements.values()) {
                if (ke == KitsManager.KitElements.VowelSentences) {
                    for (String title : vowelTitles) {
                        Map<String, Object> subCategoryMap = new HashMap<>();
                        subCategoryMap.put("audioName", title);
                        subCategoryMap.put("kitElement", ke);
                        elementsMap.add(subCategoryMap);
                    }
                } else if (ke == KitsManager.KitElements.ConsonantSentences) {
                    for (String title : consonantTitles) {
                        Map<String, Object> subCategoryMap = new HashMap<>();
                        subCategoryMap.put("audioName", title);
                        subCategoryMap.put("kitElement", ke);
                        elementsMap.add(subCategoryMap);
                    }
                } else {
                    Map<String, Object> subCategoryMap = new HashMap<>();
                    subCategoryMap.put("audioName", null);
                    subCategoryMap.put("kitElement", ke);
                    elementsMap.add(subCategoryMap);
                }
            }

            // Adding this inside the same loop as kitsList keeps groupPosition valid as an index
            // into both lists.
            childLists.add(elementsMap);
        }
        // The cursor is closed once its rows are copied into the maps, so the adapter never reads
        // it.
        cursor.close();

        kitsAdapter = new PurchasedExpandableListAdapter(activity, kitsList, childLists, this.audioChangeListener, completionListener);
        mListViewPurchased.setAdapter(this.kitsAdapter);

        mListViewPurchased.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Bundle extras = new Bundle();
                // The service receives the kit's storeId, the enum element, and the child's title
                // as "file_path", which is null for single-child elements.
                extras.putString("kit_id", (String) kitsList.get(groupPosition).get("kitId"));
                extras.putSerializable("kit_element", (KitsManager.KitElements) childLists.get(groupPosition).get(childPosition).get("kitElement"));
                extras.putString("file_path", childLists.get(groupPosition).get(childPosition).get("audioName") == null ? null : (String) childLists.get(groupPosition).get(childPosition).get("audioName"));

                Intent intent = new Intent(getActivity(), AudioForegroundService.class);
                intent.setAction("com.selvavel.selvavel.playNew");
                intent.putExtras(extras);
                getActivity().startService(intent);
                kitsAdapter.notifyDataSetChanged();
                // Returning false reports the click as not handled, after the service starts and
                // the list redraws.
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Constants.EventBusEvents event) {
        // Only PurchasedKitsUpdated is handled. It rebuilds both lists and replaces the adapter,
        // and any other event is ignored.
        switch (event) {

            case PurchasedKitsUpdated:
                populateKits();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // "AudioFilesPurchased" is reported as the screen name each time the fragment resumes.
        AppUtils.trackScreenView(activity, "AudioFilesPurchased");
    }
}

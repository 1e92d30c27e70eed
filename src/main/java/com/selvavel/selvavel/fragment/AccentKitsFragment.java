/*
 * Hosts the accent kit page, where a sliding layer holds two choosers: a cursor-backed list of the
 * user's kits and a fixed list of five kit elements, each of which loads a child fragment.
 * onCreateView binds the views, fills both lists, labels the voice button from the Kits row of the
 * chosen kit, and restores the last chosen element. Loader 1 feeds fresh kit cursors into the
 * adapter through onLoadFinished, and onResume forces it to reload. toggleSlidingLayer is the
 * single place that opens or closes the layer and keeps the two toggle buttons in step with it.
 * Sticky player events show or hide a bottom spacer.
 */
package com.selvavel.selvavel.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.slidinglayer.SlidingLayer;
import com.selvavel.selvavel.App;
import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.activity.MainActivity;
import com.selvavel.selvavel.adapter.ChooseElementListAdapter;
import com.selvavel.selvavel.adapter.ChooseSpeechListAdapter;
import com.selvavel.selvavel.control.ToggleSlidingMenuButton;
import com.selvavel.selvavel.fragment.accent_section.ConsonantFragment;
import com.selvavel.selvavel.fragment.accent_section.FoundationsFragment;
import com.selvavel.selvavel.fragment.accent_section.FreeSpeechFragment;
import com.selvavel.selvavel.fragment.accent_section.PracticeTextFragment;
import com.selvavel.selvavel.fragment.accent_section.VowelsFragment;
import com.selvavel.selvavel.utils.AppUtils;
import com.selvavel.selvavel.utils.UserKitsLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccentKitsFragment extends BasePageFragment implements LoaderManager.LoaderCallbacks {

    // ***************  UI Elements *************** //

    @BindView(R.id.wrapper_choose_element)
    LinearLayout mWrapperChooseElement;
    @BindView(R.id.wrapper_choose_voice)
    LinearLayout mWrapperChooseVoice;
    @BindView(R.id.btn_choose_element)
    ToggleSlidingMenuButton mBtnChooseElement;
    @BindView(R.id.btn_choose_voice)
    ToggleSlidingMenuButton mBtnChooseVoice;
    @BindView(R.id.list_view_choose_voice)
    ListView mListViewChooseVoice;
    @BindView(R.id.list_view_choose_element)
    ListView mListViewChooseElement;
    @BindView(R.id.player_space_layout)
    FrameLayout mPlayerSpaceLayout;
    @BindView(R.id.sliding_layer)
    SlidingLayer mSlidingLayer;


    // ***************  Loader Callbacks *************** //

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only one loader id, 1, is started by this fragment, so every id gets the user kits
        // loader and its cursor arrives in onLoadFinished.
        return new UserKitsLoader(activity);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The cast is needed because the callbacks interface is implemented raw; the cursor then
        // replaces the one the speech adapter was showing.
        Cursor cursor = (Cursor) data;
        updateCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    // ***************  Sliding Layer *************** //

    @OnClick(R.id.wrapper_sliding_layer_handle)
    void clickSlidingLayerHandle() {
        // The handle always opens the voice chooser when the layer is closed. When it is open, the
        // handle closes it.
        toggleSlidingLayer(true);
    }

    /**
     * When the layer is open, collapses whichever toggle button is expanded and closes the layer,
     * ignoring bChooseSpeech. When it is closed, expands only the requested button, logs the
     * screen view, shows its list wrapper and opens the layer. For example, closed with false
     * expands the element button, makes the element wrapper visible and the voice wrapper
     * invisible, then opens the layer.
     */
    final void toggleSlidingLayer(boolean bChooseSpeech) {
        if (mSlidingLayer.isOpened()) {
            // toggle flips the state, so each button is only toggled when it is expanded; an
            // unconditional toggle would expand a collapsed button while the layer closes.
            if (mBtnChooseVoice.isExpanded()) {
                mBtnChooseVoice.toggle();
            }
            if (mBtnChooseElement.isExpanded()) {
                mBtnChooseElement.toggle();
            }
            mSlidingLayer.closeLayer(true);
        } else {
            if (bChooseSpeech) {
                // While the layer is closed both buttons are collapsed by the branch above, so
                // this toggle expands the requested one.
                mBtnChooseVoice.toggle();
                AppUtils.trackScreenView(activity, "MainChooseAccent");
            } else {
                mBtnChooseElement.toggle();
                AppUtils.trackScreenView(activity, "MainChooseSection");
            }
            // INVISIBLE rather than GONE keeps the hidden wrapper's space in the layout while the
            // other list is shown.
            mWrapperChooseVoice.setVisibility(bChooseSpeech ? View.VISIBLE : View.INVISIBLE);
            mWrapperChooseElement.setVisibility(bChooseSpeech ? View.INVISIBLE : View.VISIBLE);
            mSlidingLayer.openLayer(true);
        }
    }

    // ***************  Store Badge *************** //

    @OnClick(R.id.image_view_visit_store)
    void clickVisitStore() {
        // The layer is closed before the tab switch. The listener is the host activity, set in
        // onAttach.
        mSlidingLayer.closeLayer(true);
        visitStoreListener.selectAccentStoreTab();
    }


    // ***************  Developer *************** //

    // Interface
    public interface OnVisitStoreBadgeClickListener {
        void selectAccentStoreTab();
    }

    // Listeners
    private OnVisitStoreBadgeClickListener visitStoreListener;

    // Adapter
    private ChooseSpeechListAdapter speechAdapter;

    // Methods

    public void updateCursor(Cursor adapterCursor) {
        // Refreshes the kit list with a new cursor, either from the loader or from any caller.
        speechAdapter.swapCursor(adapterCursor);
        speechAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw during attach.
        visitStoreListener = (MainActivity) activity;
    }

    /**
     * Sticky, so the latest player event is also delivered on registration, and the spacer matches
     * the player state when the page appears. RecordingPlayStart and AudioPlayerStop hide the
     * spacer, AudioPlayerStart shows it, and any other leaves it as is.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAudioPlayerEvent(final Constants.AudioServiceEvents event) {
        switch (event) {
            case RecordingPlayStart:
                mPlayerSpaceLayout.setVisibility(View.GONE);
                break;
            case AudioPlayerStart:
                mPlayerSpaceLayout.setVisibility(View.VISIBLE);
                break;
            case AudioPlayerStop:
                mPlayerSpaceLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_accent_kits, container, false);
        ButterKnife.bind(this, view);

        //
        // Setup the User Kits list view
        //
        Cursor allKitsCursor = AppUtils.queryUserKits();
        // The list starts with a directly queried cursor, so it has rows before the loader's first
        // result replaces it through updateCursor.
        speechAdapter = new ChooseSpeechListAdapter(activity, allKitsCursor, 0);
        mListViewChooseVoice.setAdapter(speechAdapter);
        mListViewChooseVoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the clicked row from the adapter's current cursor. It stores that row's
                // storeId as the chosen kit and its folder as the button label, redraws the list,
                // then closes the open layer.
                Cursor adapterCursor = ((ChooseSpeechListAdapter) mListViewChooseVoice.getAdapter()).getCursor();
                adapterCursor.moveToPosition(position);
                App.kitsManager.setChosenKit(adapterCursor.getString(adapterCursor.getColumnIndex("storeId")));
                mBtnChooseVoice.setLabel(adapterCursor.getString(adapterCursor.getColumnIndex("folder")));
                ((ChooseSpeechListAdapter) mListViewChooseVoice.getAdapter()).notifyDataSetChanged();
                toggleSlidingLayer(true);
            }
        });
        // Id 1 must match getLoader(1) in onResume, which only finds the loader after this call
        // has created it.
        LoaderManager.getInstance(activity).initLoader(1, null, this);


        //
        // Update sliding menu Voice button
        //
        Cursor c;
        // The query holds the AppUtils class lock, so it never runs at the same time as other
        // blocks synchronized on that class.
        synchronized (AppUtils.class) {
            String whereClause = "storeId =? ";
            String[] whereArgs = new String[]{App.kitsManager.getChosenKit()};
            c = App.databaseHelper.getDatabase().query("Kits", null, whereClause, whereArgs, null, null, null);
        }
        // When no Kits row has the chosen storeId, the voice button label is left unchanged.
        if (c.moveToFirst()) {
            mBtnChooseVoice.setLabel(c.getString(c.getColumnIndex("folder")));
        }
        // The cursor is closed at once because only the folder label was needed.
        c.close();
        // The button's inner wrapper also toggles the voice chooser, the same as the sliding layer
        // handle does.
        mBtnChooseVoice.findViewById(R.id.wrapper_button_toggle_sliding_layer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSlidingLayer(true);
            }
        });

        //
        // Setup Element list
        //
        elementNames = getResources().getStringArray(R.array.kit_element_names_array);
        // elementNames must be loaded before this call, because selectElement reads
        // elementNames[index] for the button label.
        selectElement(App.userManager.getLastChosenPosition());
        // The rows are built as one leading label, one row per title, then one closing label. With
        // five titles, positions 1 to 5 are elements and 0 and 6 are labels.
        ChooseElementListAdapter elementListAdapter = new ChooseElementListAdapter(getActivity());
        HashMap<String, String> labelData = new HashMap<String, String>();
        labelData.put("description", getString(R.string.choose_element_the_accent_kit_contains_the_following_etc));
        elementListAdapter.addLabel(labelData);
        String[] elementTitleArray = getResources().getStringArray(R.array.choose_element_title_array);
        String[] elementDescArray = getResources().getStringArray(R.array.choose_element_description_array);
        ArrayList<HashMap<String, String>> listItemData = new ArrayList<HashMap<String, String>>();
        // Titles and descriptions are paired by index; the loop runs over the title array, so the
        // description array must be at least as long.
        for (int i = 0; i < elementTitleArray.length; i++) {
            HashMap<String, String> itemData = new HashMap<String, String>();
            itemData.put("title", elementTitleArray[i]);
            itemData.put("description", elementDescArray[i]);
            listItemData.add(itemData);
        }
        elementListAdapter.addItems(listItemData);
        HashMap<String, String> closingLabelData = new HashMap<String, String>();
        closingLabelData.put("description", getString(R.string.choose_element_encourage_your_muscle_memory_etc));
        elementListAdapter.addLabel(closingLabelData);
        mListViewChooseElement.setAdapter(elementListAdapter);
        mListViewChooseElement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Subtracts one for the leading label and accepts only element indices 0 to 4, so
                // clicks on either label row do nothing. For example, position 3 becomes index 2
                // and selects Vowels.
                if (position - 1 >= 0 && position - 1 <= 4) {
                    selectElement(position - 1);
                    toggleSlidingLayer(false);
                }
            }
        });
        // The element button's wrapper opens or closes the element chooser.
        mBtnChooseElement.findViewById(R.id.wrapper_button_toggle_sliding_layer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSlidingLayer(false);
            }
        });

        return view;
    }

    /**
     * Indexed the same way as selectElement, giving the button label for each element index.
     */
    private String[] elementNames;

    /**
     * Dynamically loads the correct fragment into the child fragment area.<br>
     * The fragment is chosen using the element <tt>index</tt>.
     *
     * @param index The Accent Kit Element index value.<br>
     *              <i>(<tt>0</tt> for Free Speech, <tt>1</tt> for Foundations, <tt>2</tt> for Vowels,
     *              <tt>3</tt> for Consonants, <tt>4</tt> for Practice Text)</i>
     */
    final void selectElement(int index) {
        // Each call builds a new fragment, which is dropped if an existing back stack entry is
        // restored instead.
        BaseNestedFragment fragment;
        switch (index) {
            case 0:
                fragment = new FreeSpeechFragment();
                break;
            case 1:
                fragment = new FoundationsFragment();
                break;
            case 2:
                fragment = new VowelsFragment();
                break;
            case 3:
                fragment = new ConsonantFragment();
                break;
            // Index 4 and any index not matched above all get PracticeTextFragment.
            default:
                fragment = new PracticeTextFragment();
                break;
        }
        // The class name is the fragment tag and also the back stack entry name to look for.
        String fragmentTag = fragment.getClass().getName();
        // If a back stack entry with this name exists, pops back to it and stops there. Otherwise
        // the wrapper content is replaced without adding to the back stack, and the label and
        // stored index are updated.
        if (!getChildFragmentManager().popBackStackImmediate(fragmentTag, 0)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_wrapper, fragment, fragmentTag);
            transaction.commit();
            mBtnChooseElement.setLabel(elementNames[index].toUpperCase());
            // Persisted so the next onCreateView restores the same element through
            // getLastChosenPosition.
            App.userManager.setLastChosenPosition(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces loader 1 to query again on every resume, so the kit list reflects Kits changes
        // made while the page was away.
        LoaderManager.getInstance(activity).getLoader(1).forceLoad();
    }
}

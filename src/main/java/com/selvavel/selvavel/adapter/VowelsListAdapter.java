/*
 * Lists vowel sentence entries, each a map with "title" and "description" keys, and marks the row
 * whose audio is playing. addItems appends data, resets every row's playing flag and registers the
 * adapter for audio service events. onEvent then sets the flag for the row whose title equals the
 * event's file path. getView pushes that flag into the row's PlayRepeatButton, together with the
 * title as file path and the VowelSentences kit element.
 */
package com.selvavel.selvavel.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.PlayRepeatButton;
import com.selvavel.selvavel.manager.KitsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementation of a custom list adapter.
 */
public class VowelsListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<HashMap<String, String>> items = new ArrayList<>();
    /**
     * Maps row position to a playing flag; a position with no entry reads back as false in
     * getView.
     */
    private SparseBooleanArray selectedStates = new SparseBooleanArray();

    public VowelsListAdapter(Context context)
    {
        this.inflater = (LayoutInflater)context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItems(List<HashMap<String, String>> items)
    {
        this.items.addAll(items);
        // Resets all rows, old and new, to not playing; for example, adding 2 items to 3 existing
        // ones sets positions 0 to 4 to false.
        for (int i = 0; i < this.items.size(); i++)
            selectedStates.put(i, false);

        // The guard is needed because EventBus throws when a registered subscriber registers
        // again. Since onEvent is sticky, registering delivers the latest audio event at once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Rows have no id of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        // A recycled row already carries its holder in the tag, so inflation and binding happen
        // only for new rows.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_item_kit_element_vowels, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTextViewTitle.setText(items.get(position).get("title"));
        viewHolder.mTextViewExpandableContent.setText(items.get(position).get("description"));
        viewHolder.mButtonPlay.setRepeating(selectedStates.get(position));
        viewHolder.mButtonPlay.setKitElement(KitsManager.KitElements.VowelSentences);
        // The title doubles as the file path that onEvent compares with the event.
        viewHolder.mButtonPlay.setFilePath(items.get(position).get("title"));

        return convertView;
    }

    /**
     * Sticky delivery on the main thread lets notifyDataSetChanged run directly and gives a newly
     * registered adapter the last known playback state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Constants.AudioServiceEvents event)
    {
        switch (event)
        {
            case PlayButtonUpdate:

                for (int i = 0; i < items.size(); i++)
                {
                    // For example, with titles "a", "e" and "i" and an event path of "e", the
                    // flags become false, true, false.
                    if (!items.get(i).get("title").equals(event.getFilePath()))
                    {
                        selectedStates.delete(i);
                        selectedStates.put(i, false);
                    }
                    else
                    {
                        selectedStates.delete(i);
                        selectedStates.put(i, true);
                    }
                }

                notifyDataSetChanged();

                break;

            case AudioPlayerStop:

                // A stop clears the flag on every row, whatever the kit or path.
                for (int i = 0; i < items.size(); i++)
                {
                    selectedStates.delete(i);
                    selectedStates.put(i, false);
                }

                notifyDataSetChanged();

                break;
        }
    }

    static class ViewHolder
    {
        @BindView(R.id.text_view_title) TextView mTextViewTitle;
        @BindView(R.id.text_view_expandable_content) TextView mTextViewExpandableContent;
        @BindView(R.id.button_play_repeat) PlayRepeatButton mButtonPlay;

        ViewHolder(View itemView)
        {
            // Fills the annotated fields through the generated
            // VowelsListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Lists consonant sentences as a "prefix:" label, a title and a PlayRepeatButton whose file path
 * is the row's titlePrefix. selectedStates holds one playing flag per row, and getView passes that
 * flag to the button as its repeating state. EventBus audio events rewrite the flags by matching
 * the event's file path against each row's titlePrefix. The adapter only receives events after
 * setItems has registered it.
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

public class ConsonantListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HashMap<String, String>> items;
	/**
	 * Keyed by row index. A missing key reads as false, so rows with no flag show as not playing.
	 */
	private SparseBooleanArray selectedStates;

	public ConsonantListAdapter(Context context){
		items = new ArrayList<>();
		selectedStates = new SparseBooleanArray();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends the rows and resets every flag to false. The adapter registers itself on EventBus
	 * here, once.
	 */
	public void setItems(List<HashMap<String, String>> items){
		// Rows are added to any already present, so a second call keeps the old rows, and every
		// flag, old rows included, starts false.
		this.items.addAll(items);

		for(int i = 0; i < this.items.size(); i++){
			selectedStates.put(i, false);
		}

		// The check skips a second registration, which EventBus rejects with an exception.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder viewHolder;

		if(view == null){
			view = inflater.inflate(R.layout.list_item_kit_element_consonant, parent, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A titlePrefix of "B" is shown as "B:" and is also the button's file path.
		viewHolder.mTextViewTitlePrefix.setText(items.get(position).get("titlePrefix") + ":");
		viewHolder.mTextViewTitle.setText(items.get(position).get("title"));
		viewHolder.mButtonPlay.setRepeating(selectedStates.get(position));
		// The button gets the same element type and path that onEvent matches, so a play started
		// from this row flags this row.
		viewHolder.mButtonPlay.setKitElement(KitsManager.KitElements.ConsonantSentences);
		viewHolder.mButtonPlay.setFilePath(items.get(position).get("titlePrefix"));

		return view;
	}

	/**
	 * PlayButtonUpdate flags only the row whose titlePrefix matches the event's file path for
	 * ConsonantSentences and clears the rest; AudioPlayerStop clears every row. Sticky, so the last
	 * event arrives at registration.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(Constants.AudioServiceEvents event) {
		switch (event) {
			case PlayButtonUpdate:
				for(int i = 0; i < items.size(); i++) {
					// A row matches only when both its path and the ConsonantSentences element
					// match. For example, path "B" with ConsonantSentences flags row "B" true and
					// all others false, while path "B" under another element flags none.
					if(items.get(i).get("titlePrefix").equals(event.getFilePath()) && event.getKitElement().equals(KitsManager.KitElements.ConsonantSentences)) {
						selectedStates.delete(i);
						selectedStates.put(i, true);
					} else {
						selectedStates.delete(i);
						selectedStates.put(i, false);
					}
				}

				notifyDataSetChanged();

				break;
			case AudioPlayerStop:
				for(int i = 0; i < items.size(); i++) {
					selectedStates.delete(i);
					selectedStates.put(i, false);
				}

				notifyDataSetChanged();
				break;
		}
	}

	/**
	 * Kept in the row view's tag and reused when the view is recycled.
	 */
	static class ViewHolder {
		@BindView(R.id.text_view_title_prefix) TextView mTextViewTitlePrefix;
		@BindView(R.id.text_view_title) TextView mTextViewTitle;
		@BindView(R.id.button_play_repeat) PlayRepeatButton mButtonPlay;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}

/*
 * Lists element rows and label rows from maps keyed by "title" and "description". addItems appends
 * plain rows, and addLabel appends one row and records its index. getItemViewType turns those
 * indices into type 1 and all others into type 0, which selects the layout and which fields
 * getView fills. Neither add method calls notifyDataSetChanged, so the caller must do so after
 * adding.
 */
package com.selvavel.selvavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvavel.selvavel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ChooseElementListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HashMap<String, String>> items;
	/**
	 * Label indices are fixed when a row is added, so rows may only be appended; inserting or
	 * removing rows would shift positions away from these indices.
	 */
	private HashSet<Integer> labelPositions;

	public ChooseElementListAdapter(Context context){
		items = new ArrayList<>();
		labelPositions = new HashSet<>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItems(List<HashMap<String, String>> items){
		this.items.addAll(items);
	}

	public void addLabel(HashMap<String, String> item){
		items.add(item);
		// The new row sits at size - 1; with three rows already present, the label gets index 3.
		labelPositions.add(items.size() - 1);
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
	public int getViewTypeCount() {
		// Must match the 0 and 1 returned by getItemViewType, so that ListView only hands back a
		// convertView of the same type and the tagged holder fits its layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (labelPositions.contains(position)) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;

		int type = getItemViewType(position);

		// A recycled view already carries its holder in the tag, so inflating and binding happen
		// only once per view.
		if(view == null){
			switch (type){
				case 0:
					view = inflater.inflate(R.layout.list_item_choose_element, parent, false);
					viewHolder = new ViewHolder(view);
					break;
				case 1:
					view = inflater.inflate(R.layout.list_item_choose_element_label, parent, false);
					viewHolder = new ViewHolder(view);
					break;
				default:
					view = inflater.inflate(R.layout.list_item_choose_element_label, parent, false);
					viewHolder = new ViewHolder(view);
			}

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Label rows set only the description, since their title field may be null after the
		// optional lookup.
		switch (type){
			case 0:
				viewHolder.textViewTitle.setText(items.get(position).get("title"));
				viewHolder.textViewDescription.setText(items.get(position).get("description"));
				break;
			case 1:
				viewHolder.textViewDescription.setText(items.get(position).get("description"));
		}

		return view;
	}

	static class ViewHolder {
		@BindView(R.id.text_view_title) TextView textViewTitle;
		@BindView(R.id.text_view_description) TextView textViewDescription;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}

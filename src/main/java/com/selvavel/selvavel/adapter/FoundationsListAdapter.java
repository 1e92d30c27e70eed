/*
 * Fills a list with one row per map of strings, taking each row's text and icon from its "title",
 * "description" and "icon" entries.
 */
package com.selvavel.selvavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavel.selvavel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Foundation topics: a title with its icon (a drawable id stored as a string), and a description
 * in the row's expandable part.
 */
public class FoundationsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount is 0 until setItems. setItems keeps the caller's list reference
	 * and tells the list to redraw.
	 */
	private List<HashMap<String, String>> items = new ArrayList<>();

	public FoundationsListAdapter(Context context){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(List<HashMap<String, String>> items){
		this.items = items;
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
		// The id is only the row position, so it changes whenever the items are replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and a new one is inflated only when none is given. Every field
		// is set again on each call, so a reused row keeps no stale text. The "icon" entry must be
		// a decimal integer resource id, or Integer.parseInt throws NumberFormatException.
		View view = convertView;
		if(view == null){
			view = inflater.inflate(R.layout.list_item_foundations, parent, false);
		}
		((TextView) view.findViewById(R.id.text_view_title)).setText(items.get(position).get("title"));
		((TextView) view.findViewById(R.id.text_view_description)).setText(items.get(position).get("description"));
		((ImageView) view.findViewById(R.id.image_view_icon)).setImageResource(Integer.parseInt(items.get(position).get("icon")));
		return view;
	}
}

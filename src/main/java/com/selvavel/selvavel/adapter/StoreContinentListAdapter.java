/*
 * Builds the store's three rows from string resources and inflates a fresh row on every getView.
 * Rows 0 and 1 each get their own badge pager and hide the action buttons; any other row hides the
 * pager and keeps the buttons, whose taps go to the StoreListListener. titles starts empty, so
 * nothing shows until loadItems runs.
 */
package com.selvavel.selvavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvavel.selvavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's rows: North America and the rest of the world, whose expanding part holds a pager of
 * region badges, and a last row whose expanding part restores purchases or opens the website.
 */
public class StoreContinentListAdapter extends BaseAdapter {
	/**
	 * Implemented by the host to handle the restore-purchases and website buttons.
	 */
	public interface StoreListListener {
		void openWebsite();
		void showLoadingDialog();
	}

	private Context context;
	private LayoutInflater inflater;
	private StoreListListener listener;
	private List<String> titles = new ArrayList<>();

	public StoreContinentListAdapter(Context context, StoreListListener listener){
		this.context = context;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Clears first, so calling it again replaces the three titles instead of adding duplicates.
	 */
	public void loadItems(){
		titles.clear();
		titles.add(context.getString(R.string.label_north_america));
		titles.add(context.getString(R.string.label_rest_of_world));
		titles.add(context.getString(R.string.label_more));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated every time, so no pager or visibility
		// change carries over from one row to another.
		View view = inflater.inflate(R.layout.list_item_store_continent, parent, false);
		((TextView) view.findViewById(R.id.text_view_title)).setText(titles.get(position));

		ViewPager pager = view.findViewById(R.id.pager_badges);
		View actions = view.findViewById(R.id.wrapper_store_actions);
		PagerAdapter pagerAdapter = null;
		// The pager is chosen by position alone: 0 is North America and 1 is the rest of the
		// world, matching the order in loadItems. Changing that order needs the same change here.
		if (position == 0) {
			pagerAdapter = new StoreNorthAmericaPagerAdapter(context, null);
		} else if (position == 1) {
			pagerAdapter = new StoreOtherWorldPagerAdapter(context, null);
		}
		if (pagerAdapter != null) {
			pager.setAdapter(pagerAdapter);
			actions.setVisibility(View.GONE);
		} else {
			pager.setVisibility(View.GONE);
		}

		// The click listeners are set on every row, including rows where the actions wrapper is
		// hidden.
		view.findViewById(R.id.button_restore_purchases).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.showLoadingDialog();
			}
		});
		view.findViewById(R.id.button_visit_website).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.openWebsite();
			}
		});
		return view;
	}
}

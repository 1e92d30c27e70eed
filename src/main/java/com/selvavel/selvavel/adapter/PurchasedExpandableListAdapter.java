/*
 * Shows kits as expandable groups and their elements as children, both from lists of maps the
 * caller passes in. Group rows show "kitName"; child rows show "audioName", or the string of
 * "kitElement" when there is no audioName. The lists are read on every call, so children needs one
 * inner list per group, in group order.
 */
package com.selvavel.selvavel.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvavel.selvavel.manager.KitsPlayerManager;

import java.util.List;
import java.util.Map;

/**
 * The user's kits as groups ("kitName") with their elements as children: a child shows its
 * "audioName", or the element's label when it has none.
 */
public class PurchasedExpandableListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> groups;
	private List<List<Map<String, Object>>> children;

	public PurchasedExpandableListAdapter(Context context, List<Map<String, Object>> groups, List<List<Map<String, Object>>> children,
										  KitsPlayerManager.onAudioChangeListener audioChangeListener, MediaPlayer.OnCompletionListener completionListener){
		// Keeps the caller's list references. children must hold an entry for every group index,
		// or getChildrenCount throws IndexOutOfBoundsException.
		this.groups = groups;
		this.children = children;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions and hasStableIds is false, so ids change when rows move.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups: the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Reuses the recycled view when one is given, otherwise inflates the platform's one-line
		// layout. Either way text1 is filled again.
		View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText((String) groups.get(groupPosition).get("kitName"));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		Map<String, Object> child = children.get(groupPosition).get(childPosition);
		// When audioName is null the label falls back to kitElement's toString, which throws
		// NullPointerException if kitElement is missing too.
		Object audioName = child.get("audioName");
		((TextView) view.findViewById(android.R.id.text1)).setText(audioName != null ? audioName.toString() : child.get("kitElement").toString());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

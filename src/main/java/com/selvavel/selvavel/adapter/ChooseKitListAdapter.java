/*
 * Shows each cursor row's "folder" column as the title of a list_item_store_choose row. The cursor
 * must include that column.
 */
package com.selvavel.selvavel.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.selvavel.selvavel.R;

public class ChooseKitListAdapter extends CursorAdapter {
	private LayoutInflater inflater;

	public ChooseKitListAdapter(Context context, Cursor cursor, int flags){
		super(context, cursor, flags);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView textViewTitle = view.findViewById(R.id.text_view_title);
		textViewTitle.setText(cursor.getString(cursor.getColumnIndex("folder")));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.list_item_store_choose, parent, false);
	}
}

/*
 * Shows one row per cursor row in list_item_store_choose, titled from the "area" column. An area
 * named STANDARD is relabelled by country: ENGLAND shows "STANDARD/RP" and USA shows
 * "STANDARD/GENERAL". The cursor must provide "area" and "country" columns.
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

public class ChooseAreaListAdapter extends CursorAdapter {
	private LayoutInflater inflater;

	public ChooseAreaListAdapter(Context context, Cursor cursor, int flags){
		super(context, cursor, flags);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView textViewTitle = view.findViewById(R.id.text_view_title);

		// For a STANDARD area the country decides the label; any other area name is shown
		// unchanged.
		if(cursor.getString(cursor.getColumnIndex("area")).equals("STANDARD")){
			if(cursor.getString(cursor.getColumnIndex("country")).equals("ENGLAND")){
				textViewTitle.setText("STANDARD/RP");
			} else if(cursor.getString(cursor.getColumnIndex("country")).equals("USA")) {
				textViewTitle.setText("STANDARD/GENERAL");
			}
		} else {
			textViewTitle.setText(cursor.getString(cursor.getColumnIndex("area")));
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.list_item_store_choose, parent, false);
	}
}

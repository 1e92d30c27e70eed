/*
 * Binds each row of a kit cursor as one line that joins country, area and folder. newView inflates
 * the row and bindView fills it, so the cursor must have those three columns.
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

/**
 * Search suggestions: one row a kit, shown as "COUNTRY - AREA - FOLDER".
 */
public class SearchAccentsAdapter extends CursorAdapter {
	private LayoutInflater inflater;

	public SearchAccentsAdapter(Context context, Cursor cursor, int flags){
		super(context, cursor, flags);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView textViewTitle = view.findViewById(R.id.text_view_title);
		// A null column shows as the text "null", because Java string concatenation turns null
		// into that word.
		textViewTitle.setText(cursor.getString(cursor.getColumnIndex("country")) + " - " + cursor.getString(cursor.getColumnIndex("area")) + " - " + cursor.getString(cursor.getColumnIndex("folder")));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.list_item_store_choose, parent, false);
	}
}

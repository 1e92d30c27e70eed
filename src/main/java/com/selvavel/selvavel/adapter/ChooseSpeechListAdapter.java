/*
 * Shows each kit as its country, area and folder joined by " - ". A check mark appears on the row
 * whose storeId equals the kit chosen in App.kitsManager. The cursor must supply those four
 * columns.
 */
package com.selvavel.selvavel.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.R;

public class ChooseSpeechListAdapter extends CursorAdapter {
	private LayoutInflater inflater;

	public ChooseSpeechListAdapter(Context context, Cursor cursor, int flags){
		super(context, cursor, flags);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView textViewTitle = view.findViewById(R.id.text_view_title);
		ImageView imageCheck = view.findViewById(R.id.image_check);
		// For example, country "USA", area "STANDARD" and folder "F1" give "USA - STANDARD - F1".
		String title = cursor.getString(cursor.getColumnIndex("country")) + " - " + cursor.getString(cursor.getColumnIndex("area")) + " - " + cursor.getString(cursor.getColumnIndex("folder"));

		textViewTitle.setText(title);
		// The chosen kit is read each time a row binds, so the check mark moves only when the list
		// rebinds. INVISIBLE keeps the layout space of unchecked rows.
		imageCheck.setVisibility(App.kitsManager.getChosenKit().equals(cursor.getString(cursor.getColumnIndex("storeId"))) ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.list_item_choose_speech, parent, false);
	}
}

/*
 * Binds rows of a UserRecordings cursor to a drag-sortable list. Each row shows recordingName and
 * a play icon, which is active when the owning fragment says that row's filePath is playing. After
 * a drag, drop writes the shown order back into listPosition and swaps in a new cursor sorted by
 * it.
 */
package com.selvavel.selvavel.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortCursorAdapter;
import com.selvavel.selvavel.App;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.fragment.audio_files.MyRecordingsFragment;

import java.util.ArrayList;

/**
 * The user's recordings, read by listPosition from the highest. A row shows the recording's name
 * and whether it plays; a drag keeps the new order in listPosition.
 */
public class MyRecordingsListAdapter extends DragSortCursorAdapter {
	private LayoutInflater inflater;
	private MyRecordingsFragment fragment;

	public MyRecordingsListAdapter(Context context, MyRecordingsFragment fragment, Cursor cursor, int flags){
		super(context, cursor, flags);
		this.fragment = fragment;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.text_view_title)).setText(cursor.getString(cursor.getColumnIndex("recordingName")));
		// This is checked only when a row is bound, so the icon follows playback only as of the
		// last bind.
		boolean playing = fragment.isPlayingFile(cursor.getString(cursor.getColumnIndex("filePath")));
		((ImageView) view.findViewById(R.id.image_view_playback_status)).setImageResource(playing ? R.drawable.ic_play_active : R.drawable.ic_play_normal);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.list_item_my_recording, parent, false);
	}

	/**
	 * The top row gets the highest listPosition, and the list is read again in that order.
	 */
	@Override
	public void drop(int from, int to) {
		// super.drop updates the adapter's position mapping; getCursorPositions then lists the
		// cursor rows in their new shown order.
		super.drop(from, to);
		ArrayList<Integer> cursorPositions = getCursorPositions();
		Cursor cursor = getCursor();
		for (int i = 0; i < cursorPositions.size(); i++) {
			cursor.moveToPosition(cursorPositions.get(i));
			ContentValues values = new ContentValues();
			// Shown row i gets size minus i. With 3 rows the top gets 3, the next 2 and the last
			// 1, so sorting by listPosition DESC gives back the shown order.
			values.put("listPosition", cursorPositions.size() - i);
			App.databaseHelper.getDatabase().update("UserRecordings", values, "_id =? ",
					new String[]{cursor.getString(cursor.getColumnIndex("_id"))});
		}
		// After the swap the order rests only on the stored listPosition values, read fresh from
		// the database.
		changeCursor(App.databaseHelper.getDatabase().query("UserRecordings", null, null, null, null, null, "listPosition DESC"));
	}
}

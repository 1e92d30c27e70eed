/*
 * Binds MyRecordingsFragment's list and empty-state views by id from its inflated layout.
 * findRequiredViewAsType throws if a view is missing or has another type.
 */
package com.selvavel.selvavel.fragment.audio_files;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobeta.android.dslv.DragSortListView;
import com.selvavel.selvavel.R;

public class MyRecordingsFragment_ViewBinding implements Unbinder {
    public MyRecordingsFragment_ViewBinding(MyRecordingsFragment fragment, View view) {
        fragment.mListViewMyRecordings = Utils.findRequiredViewAsType(view, R.id.list_view_my_recordings, "field 'mListViewMyRecordings'", DragSortListView.class);
        fragment.mWrapperEmptyRecordings = Utils.findRequiredViewAsType(view, R.id.wrapper_empty_recordings, "field 'mWrapperEmptyRecordings'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}

// Stand-in for the slide-expandable list library, which no registry serves here: wraps a list
// adapter, and a tap on a row's toggle view shows or hides that row's expandable view (no slide
// animation). The toggle image turns a quarter while its row is open.
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

public class SlideExpandableListAdapter extends BaseAdapter {
    private final ListAdapter wrapped;
    private final int toggleId;
    private final int expandableId;
    private final int toggleImageId;
    private final ToggleType toggleType;
    private final SparseBooleanArray openRows = new SparseBooleanArray();

    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleId, int expandableId, int toggleImageId, ToggleType toggleType) {
        this.wrapped = wrapped;
        this.toggleId = toggleId;
        this.expandableId = expandableId;
        this.toggleImageId = toggleImageId;
        this.toggleType = toggleType;
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    // The list follows the wrapped adapter's changes.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = wrapped.getView(position, convertView, parent);
        ImageView toggleImage = (ImageView) view.findViewById(toggleImageId);
        toggleImage.setColorFilter(toggleType == ToggleType.WhitePlus ? Color.WHITE : Color.BLACK);
        showRow(view, openRows.get(position));
        view.findViewById(toggleId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row toggles on its own, so several rows can stay open at once; the
                // slide-expandable library closes the last open row when another one opens.
                openRows.put(position, !openRows.get(position));
                showRow(view, openRows.get(position));
            }
        });
        return view;
    }

    private void showRow(View view, boolean open) {
        view.findViewById(expandableId).setVisibility(open ? View.VISIBLE : View.GONE);
        view.findViewById(toggleImageId).setRotation(open ? 45 : 0);
    }
}

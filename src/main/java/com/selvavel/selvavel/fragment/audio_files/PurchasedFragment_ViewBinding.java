/*
 * Binds PurchasedFragment's expandable list by id from its inflated layout. The lookup throws if
 * the view is missing or has another type.
 */
package com.selvavel.selvavel.fragment.audio_files;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvavel.selvavel.R;

public class PurchasedFragment_ViewBinding implements Unbinder {
    public PurchasedFragment_ViewBinding(PurchasedFragment fragment, View view) {
        fragment.mListViewPurchased = Utils.findRequiredViewAsType(view, R.id.list_view_purchased, "field 'mListViewPurchased'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
    }
}

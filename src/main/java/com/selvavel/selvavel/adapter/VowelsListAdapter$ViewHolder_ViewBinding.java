/*
 * Fills a VowelsListAdapter.ViewHolder's fields from an inflated list row. ButterKnife's lookup
 * fails with a message naming the field when a required view is missing or has the wrong type.
 */
package com.selvavel.selvavel.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.PlayRepeatButton;

public class VowelsListAdapter$ViewHolder_ViewBinding implements Unbinder
{
    public VowelsListAdapter$ViewHolder_ViewBinding(final VowelsListAdapter.ViewHolder target, android.view.View source)
    {
        target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'mTextViewTitle'", TextView.class);
        // The wrapper view is checked for presence and type, but the result is not stored on the
        // holder.
        Utils.findRequiredViewAsType(source, R.id.wrapper_list_item, "field 'mWrapperListItem'", RelativeLayout.class);
        target.mTextViewExpandableContent = Utils.findRequiredViewAsType(source, R.id.text_view_expandable_content, "field 'mTextViewExpandableContent'", TextView.class);
        target.mButtonPlay = Utils.findRequiredViewAsType(source, R.id.button_play_repeat, "field 'mButtonPlay'", PlayRepeatButton.class);
        // As with the list item wrapper, the expandable wrapper is only checked.
        Utils.findRequiredViewAsType(source, R.id.wrapper_expandable, "field 'mWrapperExpandable'", LinearLayout.class);
    }

    @Override
    public void unbind()
    {
    }
}

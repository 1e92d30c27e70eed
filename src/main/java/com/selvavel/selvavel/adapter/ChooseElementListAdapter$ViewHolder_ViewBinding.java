/*
 * Fills the holder fields for both row layouts. The title is looked up as optional, so a layout
 * without text_view_title leaves that field null. The description is required, so each layout must
 * contain it or binding throws.
 */
package com.selvavel.selvavel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvavel.selvavel.R;

public class ChooseElementListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ChooseElementListAdapter$ViewHolder_ViewBinding(ChooseElementListAdapter.ViewHolder target, View source) {
    target.textViewTitle = Utils.findOptionalViewAsType(source, R.id.text_view_title, "field 'textViewTitle'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.text_view_description, "field 'textViewDescription'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}

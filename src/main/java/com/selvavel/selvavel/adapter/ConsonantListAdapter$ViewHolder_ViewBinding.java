/*
 * Assigns the prefix text, title text and PlayRepeatButton of a consonant row by id. All three are
 * required, so a layout missing any of them throws. unbind does nothing.
 */
package com.selvavel.selvavel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.PlayRepeatButton;

public class ConsonantListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ConsonantListAdapter$ViewHolder_ViewBinding(ConsonantListAdapter.ViewHolder target, View source) {
    target.mTextViewTitlePrefix = Utils.findRequiredViewAsType(source, R.id.text_view_title_prefix, "field 'mTextViewTitlePrefix'", TextView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'mTextViewTitle'", TextView.class);
    target.mButtonPlay = Utils.findRequiredViewAsType(source, R.id.button_play_repeat, "field 'mButtonPlay'", PlayRepeatButton.class);
  }

  @Override
  public void unbind() {
  }
}

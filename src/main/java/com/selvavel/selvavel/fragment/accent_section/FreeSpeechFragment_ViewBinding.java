/*
 * Fills the fragment's mButtonPlay from the inflated layout and throws if R.id.button_play_repeat
 * is missing or is not a PlayRepeatButton. unbind nulls the field and throws if the bindings were
 * already cleared.
 */
package com.selvavel.selvavel.fragment.accent_section;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.PlayRepeatButton;

public class FreeSpeechFragment_ViewBinding implements Unbinder {
  private FreeSpeechFragment target;

  public FreeSpeechFragment_ViewBinding(FreeSpeechFragment target, View source) {
    this.target = target;

    target.mButtonPlay = Utils.findRequiredViewAsType(source, R.id.button_play_repeat, "field 'mButtonPlay'", PlayRepeatButton.class);
  }

  @Override
  public void unbind() {
    FreeSpeechFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonPlay = null;
  }
}

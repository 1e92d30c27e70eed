/*
 * Fills the fragment's mButtonPlay from the inflated layout and throws if R.id.button_play_repeat
 * is missing or has the wrong type. unbind nulls the field and throws if the bindings were already
 * cleared.
 */
package com.selvavel.selvavel.fragment.accent_section;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.PlayRepeatButton;

public class PracticeTextFragment_ViewBinding implements Unbinder {
  private PracticeTextFragment target;

  public PracticeTextFragment_ViewBinding(PracticeTextFragment target, View source) {
    this.target = target;

    target.mButtonPlay = Utils.findRequiredViewAsType(source, R.id.button_play_repeat, "field 'mButtonPlay'", PlayRepeatButton.class);
  }

  @Override
  public void unbind() {
    PracticeTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonPlay = null;
  }
}

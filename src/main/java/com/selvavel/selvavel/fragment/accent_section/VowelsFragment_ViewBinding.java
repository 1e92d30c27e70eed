/*
 * Fills the fragment's mListView and mButtonPlayWordList from the inflated layout. Each lookup
 * throws if its id is missing or the view has the wrong type. unbind nulls both fields and throws
 * if called again after the bindings are cleared.
 */
package com.selvavel.selvavel.fragment.accent_section;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.PlayAllWordsRepeatButton;

public class VowelsFragment_ViewBinding implements Unbinder {
  private VowelsFragment target;

  public VowelsFragment_ViewBinding(VowelsFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    // The view must be a PlayAllWordsRepeatButton; the quoted text names the field in any error.
    target.mButtonPlayWordList = Utils.findRequiredViewAsType(source, R.id.button_play_word_list, "field 'mButtonPlayWordList'", PlayAllWordsRepeatButton.class);
  }

  @Override
  public void unbind() {
    VowelsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mButtonPlayWordList = null;
  }
}

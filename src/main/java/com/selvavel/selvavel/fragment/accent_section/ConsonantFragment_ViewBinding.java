/*
 * Fills the fragment's mListView from the inflated layout and throws if R.id.list_view is missing
 * or is not a ListView. unbind nulls the field again and throws if it is called a second time.
 */
package com.selvavel.selvavel.fragment.accent_section;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvavel.selvavel.R;

public class ConsonantFragment_ViewBinding implements Unbinder {
  private ConsonantFragment target;

  public ConsonantFragment_ViewBinding(ConsonantFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ConsonantFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}

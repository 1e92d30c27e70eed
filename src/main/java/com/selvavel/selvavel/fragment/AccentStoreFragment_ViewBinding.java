/*
 * Looks up the store list and the player spacer by id and assigns them to AccentStoreFragment. The
 * bind fails if either view is missing or of another type. unbind does nothing.
 */
package com.selvavel.selvavel.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvavel.selvavel.R;

public class AccentStoreFragment_ViewBinding implements Unbinder {
  public AccentStoreFragment_ViewBinding(AccentStoreFragment target, View source) {
    target.mListViewStore = Utils.findRequiredViewAsType(source, R.id.list_view_store, "field 'mListViewStore'", ListView.class);
    target.mPlayerSpaceLayout = Utils.findRequiredViewAsType(source, R.id.player_space_layout, "field 'mPlayerSpaceLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}

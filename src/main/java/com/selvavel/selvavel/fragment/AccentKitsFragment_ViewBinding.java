/*
 * Wires AccentKitsFragment to its inflated layout by looking up each id in the source view and
 * assigning the matching field, in the declared type. A missing id or a view of another type fails
 * at bind time, and the message names the field or method. Two views get click listeners that call
 * the fragment's handlers; DebouncingOnClickListener ignores a further click until the previous
 * one has been handled.
 */
package com.selvavel.selvavel.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.slidinglayer.SlidingLayer;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.ToggleSlidingMenuButton;

public class AccentKitsFragment_ViewBinding implements Unbinder {
  public AccentKitsFragment_ViewBinding(AccentKitsFragment target, View source) {
    target.mSlidingLayer = Utils.findRequiredViewAsType(source, R.id.sliding_layer, "field 'mSlidingLayer'", SlidingLayer.class);
    target.mWrapperChooseElement = Utils.findRequiredViewAsType(source, R.id.wrapper_choose_element, "field 'mWrapperChooseElement'", LinearLayout.class);
    target.mListViewChooseVoice = Utils.findRequiredViewAsType(source, R.id.list_view_choose_voice, "field 'mListViewChooseVoice'", ListView.class);
    target.mListViewChooseElement = Utils.findRequiredViewAsType(source, R.id.list_view_choose_element, "field 'mListViewChooseElement'", ListView.class);
    target.mBtnChooseVoice = Utils.findRequiredViewAsType(source, R.id.btn_choose_voice, "field 'mBtnChooseVoice'", ToggleSlidingMenuButton.class);
    target.mBtnChooseElement = Utils.findRequiredViewAsType(source, R.id.btn_choose_element, "field 'mBtnChooseElement'", ToggleSlidingMenuButton.class);
    target.mWrapperChooseVoice = Utils.findRequiredViewAsType(source, R.id.wrapper_choose_voice, "field 'mWrapperChooseVoice'", LinearLayout.class);
    target.mPlayerSpaceLayout = Utils.findRequiredViewAsType(source, R.id.player_space_layout, "field 'mPlayerSpaceLayout'", FrameLayout.class);
    View view;
    // The sliding layer handle calls clickSlidingLayerHandle, which opens the voice chooser or
    // closes the layer.
    view = Utils.findRequiredView(source, R.id.wrapper_sliding_layer_handle, "method 'clickSlidingLayerHandle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSlidingLayerHandle();
      }
    });
    // The store badge calls clickVisitStore, which closes the layer and asks the host to switch to
    // the store tab.
    view = Utils.findRequiredView(source, R.id.image_view_visit_store, "method 'clickVisitStore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVisitStore();
      }
    });
  }

  /**
   * unbind does nothing, so the fragment fields keep their view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}

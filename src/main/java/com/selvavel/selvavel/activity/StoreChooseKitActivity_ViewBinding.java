/*
 * Assigns the activity's sliding layer and details view by id through findRequiredViewAsType,
 * which throws if a view is missing or of another type. The progress bar is looked up and
 * type-checked the same way, but it is not stored in any field. unbind does nothing, so the fields
 * stay set.
 */
package com.selvavel.selvavel.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.slidinglayer.SlidingLayer;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.StoreAccentDetails;

public class StoreChooseKitActivity_ViewBinding implements Unbinder {
  public StoreChooseKitActivity_ViewBinding(StoreChooseKitActivity target, View source) {
    target.mSlidingLayer = Utils.findRequiredViewAsType(source, R.id.sliding_layer, "field 'mSlidingLayer'", SlidingLayer.class);
    Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mStoreAccentDetails = Utils.findRequiredViewAsType(source, R.id.store_accent_details, "field 'mStoreAccentDetails'", StoreAccentDetails.class);
  }

  @Override
  public void unbind() {
  }
}

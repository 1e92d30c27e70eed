/*
 * Wires StoreAccentDetails: each annotated child is looked up by id and cast to its field type,
 * and debounced click listeners forward to clickPreview, clickPurchase and clickCloseView. The
 * quoted descriptions name the field or method, and they appear in the exception if a required
 * view is missing or has the wrong type.
 */
package com.selvavel.selvavel.control;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selvavel.selvavel.R;

public class StoreAccentDetails_ViewBinding implements Unbinder {
  public StoreAccentDetails_ViewBinding(final StoreAccentDetails target, View source) {
    target.mImageViewKitMap = Utils.findRequiredViewAsType(source, R.id.image_view_kit_map, "field 'mImageViewKitMap'", RoundedImageView.class);
    target.mTextViewKitName = Utils.findRequiredViewAsType(source, R.id.text_view_kit_name, "field 'mTextViewKitName'", TypefacedTextView.class);
    // One local is reused for the three clickable children, because each one needs a listener set
    // on the same view that was looked up.
    View view;
    view = Utils.findRequiredView(source, R.id.button_preview, "field 'mButtonPreview' and method 'clickPreview'");
    target.mButtonPreview = Utils.castView(view, R.id.button_preview, "field 'mButtonPreview'", TypefacedButton.class);
    // The debouncing listener collapses rapid repeated taps, so a double tap calls clickPreview
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clicked) {
        target.clickPreview();
      }
    });
    target.mTextViewKitDescription = Utils.findRequiredViewAsType(source, R.id.text_view_kit_description, "field 'mTextViewKitDescription'", TypefacedTextView.class);
    view = Utils.findRequiredView(source, R.id.button_purchase, "field 'mButtonPurchase' and method 'clickPurchase'");
    target.mButtonPurchase = Utils.castView(view, R.id.button_purchase, "field 'mButtonPurchase'", PurchaseButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clicked) {
        target.clickPurchase();
      }
    });
    // The close icon has no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.image_view_close_sliding_layer, "method 'clickCloseView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clicked) {
        target.clickCloseView();
      }
    });
  }

  @Override
  public void unbind() {
  }
}

/*
 * Binds an audio-files fragment to its inflated layout. The constructor looks up two frame layouts
 * and two toggle buttons by id and stores them in the fragment's fields. It also attaches
 * debounced click listeners to both buttons, and each listener forwards to the fragment's
 * clickMyRecordings. unbind reverses this by nulling the fragment's fields and detaching both
 * listeners; it works once only, because the cleared target makes a second call throw.
 */
package com.selvavel.selvavel.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.TypefacedToggleButton;

public class AudioFilesFragment_ViewBinding implements Unbinder {
  private AudioFilesFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the listener after that field
   * has been nulled.
   */
  private View viewButtonMyRecordings;

  private View viewButtonPurchased;

  public AudioFilesFragment_ViewBinding(final AudioFilesFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a FrameLayout; the quoted text names
    // the field in the error.
    target.mFragmentWrapper = Utils.findRequiredViewAsType(source, R.id.fragment_wrapper, "field 'mFragmentWrapper'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.button_my_recordings, "field 'mButtonMyRecordings' and method 'clickMyRecordings'");
    target.mButtonMyRecordings = Utils.castView(view, R.id.button_my_recordings, "field 'mButtonMyRecordings'", TypefacedToggleButton.class);
    viewButtonMyRecordings = view;
    // The debouncing listener filters out rapid repeated clicks before passing the click on to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMyRecordings(v);
      }
    });
    // This button also routes to clickMyRecordings, so the clicked View passed in is the only
    // thing that tells the two buttons apart.
    view = Utils.findRequiredView(source, R.id.button_purchased, "field 'mButtonPurchased' and method 'clickMyRecordings'");
    target.mButtonPurchased = Utils.castView(view, R.id.button_purchased, "field 'mButtonPurchased'", TypefacedToggleButton.class);
    viewButtonPurchased = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMyRecordings(v);
      }
    });
    target.mPlayerSpaceLayout = Utils.findRequiredViewAsType(source, R.id.player_space_layout, "field 'mPlayerSpaceLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AudioFilesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentWrapper = null;
    target.mButtonMyRecordings = null;
    target.mButtonPurchased = null;
    target.mPlayerSpaceLayout = null;

    viewButtonMyRecordings.setOnClickListener(null);
    viewButtonMyRecordings = null;
    viewButtonPurchased.setOnClickListener(null);
    viewButtonPurchased = null;
  }
}

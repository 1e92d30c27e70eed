/*
 * Fills MainActivity's view fields and click handlers to match its @BindView and @OnClick
 * annotations. Each view is looked up by id under the given root and cast to its field's type. A
 * missing view or a wrong type fails with a message naming the field or method. The four record
 * buttons and the panel top get debouncing click listeners that call the activity's click methods.
 * unbind does nothing, so the fields and listeners stay in place.
 */
package com.selvavel.selvavel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.faizmalkani.floatingactionbutton.FloatingActionButton;
import com.slidinglayer.SlidingLayer;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.SoundLevelView;
import com.selvavel.selvavel.control.StoreAccentDetails;

/**
 * ButterKnife.bind(activity) creates this with the activity's window decor view as the root.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * All views are bound in one pass, in a fixed order. The record buttons are bound together with
   * their listeners.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mButtonRecord = Utils.findRequiredViewAsType(source, R.id.button_record, "field 'mButtonRecord'", FloatingActionButton.class);
    target.mTextViewRecordStatus = Utils.findRequiredViewAsType(source, R.id.text_view_record_status, "field 'mTextViewRecordStatus'", TextView.class);
    target.mImageViewPlaybackStatus = Utils.findRequiredViewAsType(source, R.id.image_view_playback_status, "field 'mImageViewPlaybackStatus'", ImageView.class);
    // Reused for each view that needs both a field and a click listener.
    View view;
    // The message names both the field and the method, so a missing view reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.button_record_back, "field 'mButtonRecordBack' and method 'clickRecordBack'");
    target.mButtonRecordBack = Utils.castView(view, R.id.button_record_back, "field 'mButtonRecordBack'", Button.class);
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a double
    // tap triggers clickRecordBack once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_record_save, "field 'mButtonRecordSave' and method 'clickRecordSave'");
    target.mButtonRecordSave = Utils.castView(view, R.id.button_record_save, "field 'mButtonRecordSave'", Button.class);
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_record_cancel, "field 'mButtonRecordCancel' and method 'clickRecordCancel'");
    target.mButtonRecordCancel = Utils.castView(view, R.id.button_record_cancel, "field 'mButtonRecordCancel'", Button.class);
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_record_ok, "field 'mButtonRecordOk' and method 'clickRecordOk'");
    target.mButtonRecordOk = Utils.castView(view, R.id.button_record_ok, "field 'mButtonRecordOk'", Button.class);
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordOk();
      }
    });
    // Plain lookups with no listeners.
    target.mSlidingLayerRecord = Utils.findRequiredViewAsType(source, R.id.sliding_layer_record, "field 'mSlidingLayerRecord'", SlidingLayer.class);
    target.mSoundLevelView = Utils.findRequiredViewAsType(source, R.id.sound_level, "field 'mSoundLevelView'", SoundLevelView.class);
    target.mSlidingLayerStoreKit = Utils.findRequiredViewAsType(source, R.id.sliding_layer_store_kit, "field 'mSlidingLayerStoreKit'", SlidingLayer.class);
    target.mStoreAccentDetails = Utils.findRequiredViewAsType(source, R.id.store_accent_details, "field 'mStoreAccentDetails'", StoreAccentDetails.class);
    target.mPlayerWrapperLayout = Utils.findRequiredViewAsType(source, R.id.player_wrapper_layout, "field 'mPlayerWrapperLayout'", RelativeLayout.class);
    target.mPlayerSeeker = Utils.findRequiredViewAsType(source, R.id.player_seeker, "field 'mPlayerSeeker'", SeekBar.class);
    target.mTextPlayerPosition = Utils.findRequiredViewAsType(source, R.id.tvPlayerPosition, "field 'mTextPlayerPosition'", TextView.class);
    // This view has a click handler but no field, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.wrapper_sliding_layer_record_top, "method 'clickPlaybackAudio'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlaybackAudio();
      }
    });
  }

  /**
   * Clears nothing. The activity keeps its view references and listeners after this call.
   */
  @Override
  public void unbind() {
  }
}

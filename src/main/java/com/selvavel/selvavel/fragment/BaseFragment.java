/*
 * Base fragment that keeps its host as a BaseActivity. It subscribes itself to the default
 * EventBus only between onStart and onStop, so subclasses receive events only while started.
 */
package com.selvavel.selvavel.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment {
  public BaseActivity activity;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws ClassCastException if the host activity is not a BaseActivity.
    this.activity = (BaseActivity) activity;
  }

  @Override
  public void onStart() {
    EventBus.getDefault().register(this);
    super.onStart();
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Subscribe
  public void onEvent(Constants.EventBusEvents event) {

  }
}

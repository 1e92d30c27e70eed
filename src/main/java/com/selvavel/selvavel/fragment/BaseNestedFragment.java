/*
 * Uses the same onStart/onStop EventBus registration as BaseFragment but does not keep the host
 * activity. The empty onEvent lets subclasses that have no subscribers of their own still
 * register.
 */
package com.selvavel.selvavel.fragment;

import androidx.fragment.app.Fragment;

import com.selvavel.selvavel.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseNestedFragment extends Fragment {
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

/*
 * Shows the free-speech play button and keeps its repeating state in step with audio-service
 * events. onCreateView binds the PlayRepeatButton and tags it with the FreeSpeech kit element. The
 * sticky, main-thread subscriber then turns repeating on only for playback of the chosen kit's
 * FreeSpeech element, and off for other playback.
 */
package com.selvavel.selvavel.fragment.accent_section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.PlayRepeatButton;
import com.selvavel.selvavel.fragment.BaseNestedFragment;
import com.selvavel.selvavel.manager.KitsManager;
import com.selvavel.selvavel.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FreeSpeechFragment extends BaseNestedFragment {
  @BindView(R.id.button_play_repeat) PlayRepeatButton mButtonPlay;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_kit_element_free_speech, container, false);

    ButterKnife.bind(this, view);

    mButtonPlay.setKitElement(KitsManager.KitElements.FreeSpeech);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    AppUtils.trackScreenView(getActivity(), "AccentSectionFreeSpeech");
  }

  /**
   * Sticky delivery replays the last AudioServiceEvents when the base class registers in onStart.
   * That happens after onCreateView has bound mButtonPlay, so the button picks up playback that
   * began while the fragment was stopped.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(Constants.AudioServiceEvents event) {
    final KitsManager.KitElements kitElement = KitsManager.KitElements.FreeSpeech;
    switch (event) {
    // With kit A chosen, PlayButtonUpdate for kit A's FreeSpeech turns repeating on. The same
    // event for kit A's PracticeText, or for kit B, turns it off.
    case PlayButtonUpdate:
      // Repeat only if the event is for the chosen kit and this kit element
      if (event.getKitId().equals(App.kitsManager.getChosenKit()) && event.getKitElement().equals(kitElement)) {
        mButtonPlay.setRepeating(true);
      } else {
        mButtonPlay.setRepeating(false);
      }
      break;

    // Unlike PlayButtonUpdate, a stop for another kit or element leaves the button unchanged.
    case AudioPlayerStop:
      // Stop repeating if the event is for the chosen kit and this kit element
      if (event.getKitId().equals(App.kitsManager.getChosenKit()) && event.getKitElement().equals(kitElement)) {
        mButtonPlay.setRepeating(false);
      }
      break;

    default:
      // Not required
      break;
    }
  }
}

/*
 * Runs the audio files page, where two toggle buttons switch a child fragment between the user's
 * recordings and purchased audio. The recordings section is shown on creation. A click re-enables
 * and unchecks the other button and disables the clicked one so it cannot be clicked again while
 * it is current. The section then follows whether the recordings button is checked. Sticky player
 * events show or hide the bottom spacer.
 */
package com.selvavel.selvavel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.control.TypefacedToggleButton;
import com.selvavel.selvavel.fragment.audio_files.MyRecordingsFragment;
import com.selvavel.selvavel.fragment.audio_files.PurchasedFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioFilesFragment extends BasePageFragment {

    // ***************  UI Components *************** //

    @BindView(R.id.button_my_recordings)
    TypefacedToggleButton mButtonMyRecordings;
    @BindView(R.id.button_purchased)
    TypefacedToggleButton mButtonPurchased;
    @BindView(R.id.fragment_wrapper)
    FrameLayout mFragmentWrapper;
    @BindView(R.id.player_space_layout)
    FrameLayout mPlayerSpaceLayout;

    // ***************  Button Handlers *************** //

    @OnClick({R.id.button_my_recordings, R.id.button_purchased})
    void clickMyRecordings(View source) {
        // For example, clicking Purchased unchecks My Recordings, so showSection(false) loads
        // PurchasedFragment. A click on My Recordings shows recordings only if that button is
        // checked by then.
        switch (source.getId()) {
            case R.id.button_my_recordings:
                mButtonPurchased.setEnabled(true);
                mButtonPurchased.setChecked(false);
                break;
            case R.id.button_purchased:
                mButtonMyRecordings.setEnabled(true);
                mButtonMyRecordings.setChecked(false);
                break;
            default:
                break;
        }
        // The disabled button is turned back on only by a click on the other one.
        source.setEnabled(false);
        showSection(mButtonMyRecordings.isChecked());
    }

    // ***************  Sections *************** //

    private void showSection(boolean bRecordings) {
        BaseFragment fragment;
        if (bRecordings) {
            fragment = new MyRecordingsFragment();
        } else {
            fragment = new PurchasedFragment();
        }
        // Each switch replaces the wrapper with a new, untagged instance and adds nothing to the
        // back stack, so back does not return to the previous section.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_wrapper, fragment);
        transaction.commit();
    }

    /**
     * Sticky, so the spacer matches the player on registration. RecordingPlayStart and
     * AudioPlayerStop hide it, AudioPlayerStart shows it, and others leave it as is.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAudioPlayerEvent(final Constants.AudioServiceEvents event) {
        switch (event) {
            case RecordingPlayStart:
                mPlayerSpaceLayout.setVisibility(View.GONE);
                break;
            case AudioPlayerStart:
                mPlayerSpaceLayout.setVisibility(View.VISIBLE);
                break;
            case AudioPlayerStop:
                mPlayerSpaceLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_files, container, false);
        ButterKnife.bind(this, view);
        // Every new view starts on the recordings section with a new child fragment.
        showSection(true);
        return view;
    }
}

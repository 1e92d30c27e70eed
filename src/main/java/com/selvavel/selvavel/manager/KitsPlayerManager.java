package com.selvavel.selvavel.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Holds a MediaPlayer and reacts to audio focus: ducking drops the volume to 0.1, regaining focus
 * restores 1.0, and a full or transient loss releases the player.
 */
public class KitsPlayerManager implements AudioManager.OnAudioFocusChangeListener {
    public interface onAudioChangeListener {
    }

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;

    public KitsPlayerManager(Context context) {
        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Abandons focus and then releases; afterwards the field is null, which the focus callback
     * checks before each use, and this class never creates a new player.
     */
    public void release() {
        audioManager.abandonAudioFocus(this);

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // Restore full volume
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
                break;
            // A transient loss releases the player here instead of pausing it, so nothing resumes
            // when focus returns.
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus: stop playback and release media player
                release();
                break;
        }
    }

}

package com.selvavel.selvavel.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Streams a store preview from a remote MP3 chosen by id and reports each end of it, whether
 * finished, failed or stopped, through OnPreviewStopListener. Call setPreviewSource, then
 * startPreparing, which starts playback once preparation completes; togglePlayback then pauses and
 * resumes. stop releases the player and nothing here recreates it, so each instance plays only
 * until its first stop.
 */
public class StorePlayerManager implements AudioManager.OnAudioFocusChangeListener {
    public interface OnPreviewStopListener {
        void onPreviewStop();
    }

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private OnPreviewStopListener stopListener;

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            stopListener.onPreviewStop();
        }
    };

    public StorePlayerManager(Context context, OnPreviewStopListener stopListener) {
        this.stopListener = stopListener;

        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * After stop the player is null, so reset throws, the catch calls stop again, and the listener
     * fires though nothing was playing.
     */
    public void setPreviewSource(String id) {
        try {
            mediaPlayer.reset();

            mediaPlayer.setDataSource("http://media-bucket.example/audio/" + id + ".mp3");

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);

            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and the stop listener fires once.
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopListener.onPreviewStop();
                    return true;
                }
            });
        }
        catch (Exception ex) {
            stop();
        }
    }

    public void stop() {
        stopListener.onPreviewStop();

        audioManager.abandonAudioFocus(this);

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Focus is requested as soon as the asynchronous prepare is queued, not when playback begins.
     * Exceptions, such as those from a null player after stop, are swallowed.
     */
    public void startPreparing() {
        try {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

            mediaPlayer.prepareAsync();

            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        catch (Exception e) {

        }
    }

    public boolean togglePlayback() {
        if (mediaPlayer == null) {
            return false;
        }

        // A pause also rewinds to 0, so the next toggle plays the preview from its beginning.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        } else {
            mediaPlayer.start();
        }

        return mediaPlayer.isPlaying();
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
            case AudioManager.AUDIOFOCUS_LOSS:
                stop();
                break;
            // Pauses without rewinding; regaining focus only restores the volume, so
            // togglePlayback is needed to continue from the paused position.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus temporarily: pause playback
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                break;
        }
    }

}

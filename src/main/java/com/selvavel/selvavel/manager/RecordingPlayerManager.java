package com.selvavel.selvavel.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.control.SoundLevelView;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays recorded files from local paths, optionally animates a SoundLevelView, and reports every
 * stop or completion through OnRecordingStop. Callers set a file with setSource, then start it
 * asynchronously with startPreparing or synchronously through togglePlayback. stopPlayback
 * releases the player, and the next setSource builds a new one. The playing flag and currentPath
 * back isPlayingPath and isCurrentPath, and playback events go out as sticky EventBus events
 * carrying the file path.
 */
public class RecordingPlayerManager implements AudioManager.OnAudioFocusChangeListener {
    public interface OnRecordingStop {
        void onStop();
    }

    private String currentPath;
    private boolean playing = false;
    private boolean hasSoundLevel;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;

    private Handler handler;
    private OnRecordingStop stopListener;
    private SoundLevelView soundLevelView;

    /**
     * Runs when the file plays to its end; stopListener is called without a null check, so the
     * constructor must receive a listener.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            playing = false;
            stopListener.onStop();

            if (hasSoundLevel) {
                stopLevelUpdates();
            }
        }
    };

    /**
     * Calls updateSoundLevel, which posts this runnable again. The view therefore keeps scrolling
     * every 100 ms until stopLevelUpdates removes the callback.
     */
    private Runnable levelUpdater = new Runnable() {
        @Override
        public void run() {
            updateSoundLevel(RecordingPlayerManager.this);
        }
    };

    public RecordingPlayerManager(Context context, OnRecordingStop stopListener, SoundLevelView soundLevelView) {
        this.stopListener = stopListener;
        this.soundLevelView = soundLevelView;
        // Every use of handler and soundLevelView is guarded by hasSoundLevel, which is why the
        // handler exists only when a view was given.
        hasSoundLevel = soundLevelView != null;

        if (hasSoundLevel) {
            handler = new Handler();
        }

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
    }

    public void setSource(String path) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            // The path is stored before the file is opened. If opening it or setting the source
            // throws, the exception is swallowed, and isCurrentPath still reports the new path.
            currentPath = path;

            // reset returns a reused player to the idle state that setDataSource requires.
            mediaPlayer.reset();

            FileInputStream fis = new FileInputStream(currentPath);
            FileDescriptor fd = fis.getFD();
            mediaPlayer.setDataSource(fd);
            fis.close();

            // AudioAttributes is available only from API 21; older versions set the equivalent
            // music stream type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                mediaPlayer.setAudioAttributes(builder.build());
            }
            else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        catch (Exception ex) {

        }
    }

    /**
     * True only while the playing flag is set: from the start of preparing or resuming until
     * completion, pause or stop. isCurrentPath ignores the flag.
     */
    public boolean isPlayingPath(String path) {
        return playing && currentPath != null && currentPath.equals(path);
    }

    public boolean isCurrentPath(String path) {
        return currentPath != null && currentPath.equals(path);
    }

    /**
     * The player is released and nulled, and the next setSource creates a new one. The listener is
     * called even if nothing was playing.
     */
    public void stopPlayback() {
        playing = false;

        if (hasSoundLevel) {
            stopLevelUpdates();
        }

        stopListener.onStop();

        audioManager.abandonAudioFocus(this);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void startPreparing() {
        try {
            // Set before prepareAsync so isPlayingPath reports this path during preparation. If
            // the player is null or has no source, the catch resets the flag.
            playing = true;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Constants.AudioServiceEvents audioServiceEvent = Constants.AudioServiceEvents.RecordingPlayStart;
                    audioServiceEvent.setFilePath(currentPath);
                    // Sticky, so a subscriber that registers after preparation still gets the
                    // start event with this path.
                    EventBus.getDefault().postSticky(audioServiceEvent);

                    mp.start();

                    if (hasSoundLevel) {
                        updateSoundLevel(RecordingPlayerManager.this);
                    }
                }
            });

            mediaPlayer.prepareAsync();

            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        catch (Exception e) {
            playing = false;
        }
    }

    /**
     * With a level view, a pause also rewinds to the start and stops the updates. A resume loads
     * the source again and plays it from the start.
     */
    public boolean togglePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playing = false;
            mediaPlayer.pause();

            if (hasSoundLevel) {
                mediaPlayer.seekTo(0);
                stopLevelUpdates();
            }
        } else {
            // setSource creates a new player if stopPlayback had nulled it, so this branch also
            // works after a full stop and plays from the start.
            setSource(currentPath);

            playing = true;
            try {
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                playing = false;
            }

            Constants.AudioServiceEvents audioServiceEvent = Constants.AudioServiceEvents.AudioPlayerStop;
            audioServiceEvent.setFilePath(currentPath);

            EventBus.getDefault().postSticky(audioServiceEvent);

            if (hasSoundLevel) {
                soundLevelView.startScrolling();
                handler.postDelayed(levelUpdater, 100);
            }
        }

        // Reads the player's real state, so a failed prepare or start returns false.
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
                stopPlayback();
                break;
            // Pauses without rewinding; when focus returns, AUDIOFOCUS_GAIN only restores the
            // volume and does not resume playback.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus temporarily: pause playback
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    playing = false;
                    mediaPlayer.pause();
                }
                break;
        }
    }

    private void stopLevelUpdates() {
        handler.removeCallbacks(levelUpdater);
        soundLevelView.stopScrolling();
    }

    /**
     * Each call re-posts levelUpdater, so one call keeps a 100 ms loop going. rpm.handler is null
     * without a view, so callers check hasSoundLevel first.
     */
    static void updateSoundLevel(RecordingPlayerManager rpm) {
        rpm.soundLevelView.startScrolling();
        rpm.handler.postDelayed(rpm.levelUpdater, 100);
    }

}

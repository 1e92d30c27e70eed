/*
 * Plays one audio clip at a time, identified by kit id, kit element and file path, with the source
 * taken from AmazonManager.fetchAudio, and reports playback changes over EventBus. Requests arrive
 * through onStartCommand or through broadcasts to ControlsReceiver, and bound clients reach the
 * MediaPlayer through MediaBinder. play() and startPlayback() compare each request with the
 * current clip to choose between loading a new source, resuming and pausing. The static
 * playerState records the stage. playerListener turns each transition into a posted
 * AudioServiceEvents value and shows or cancels the notification. onCreate sets up the audio
 * manager and receiver, and onDestroy tears them down.
 */
package com.selvavel.selvavel.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.manager.AmazonManager;
import com.selvavel.selvavel.manager.KitsManager;

import org.greenrobot.eventbus.EventBus;

public class AudioForegroundService extends Service implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        AudioManager.OnAudioFocusChangeListener {

    private KitsManager.KitElements kitElement;
    private String filePath = "";

    /**
     * PREPARING while a source loads, RESUMED while playing, PAUSED after a pause or completion,
     * STOPPED when no source is loaded.
     */
    public enum PlayerState {STOPPED, PAUSED, RESUMED, PREPARING}

    /**
     * Static, so the value is shared at class level rather than held per service instance.
     */
    static PlayerState playerState = PlayerState.STOPPED;

    private MediaPlayer player;
    private boolean looping = false;

    private AudioManager audioManager;

    private String kitId = "";

    public interface onPlayerChangeListener {
        void onPlaybackStopped();
        void onPlaybackStarted();
        void onPlayButtonUpdated();
    }
    /**
     * Each callback stamps the current kitId, filePath and kitElement onto its event before
     * posting. onPlaybackStarted also reads the player's duration, so it needs a prepared player.
     */
    onPlayerChangeListener playerListener = new onPlayerChangeListener() {
        @Override
        public void onPlaybackStopped() {
            cancelNotification(AudioForegroundService.this);
            Constants.AudioServiceEvents playbackStoppedEvent = Constants.AudioServiceEvents.AudioPlayerStop;
            playbackStoppedEvent.setKitId(kitId);
            playbackStoppedEvent.setFilePath(filePath);
            playbackStoppedEvent.setKitElement(kitElement);
            EventBus.getDefault().post(playbackStoppedEvent);
        }

        @Override
        public void onPlaybackStarted() {
            cancelNotification(AudioForegroundService.this);
            showNotification(AudioForegroundService.this);
            Constants.AudioServiceEvents playbackStartEvent = Constants.AudioServiceEvents.AudioPlayerStart;
            playbackStartEvent.setKitId(kitId);
            playbackStartEvent.setFilePath(filePath);
            playbackStartEvent.setKitElement(kitElement);
            playbackStartEvent.setDuration(player.getDuration());
            EventBus.getDefault().post(playbackStartEvent);
        }

        @Override
        public void onPlayButtonUpdated() {
            Constants.AudioServiceEvents playButtonUpdateEvent = Constants.AudioServiceEvents.PlayButtonUpdate;
            playButtonUpdateEvent.setKitId(kitId);
            playButtonUpdateEvent.setFilePath(filePath);
            playButtonUpdateEvent.setKitElement(kitElement);
            EventBus.getDefault().post(playButtonUpdateEvent);
        }
    };

        /**
         * Hands a bound client the service's player; getPlayer() creates a fresh one if release()
         * cleared it.
         */
        public class MediaBinder extends Binder {

        public MediaPlayer getPlayer() {
            return AudioForegroundService.this.getPlayer();
        }
    }

    private final IBinder binder = new MediaBinder();


    public BroadcastReceiver receiver = new AudioForegroundService.ControlsReceiver();

    /**
     * playNew reads the same extras as onStartCommand and calls play(); stop calls stopPlayback();
     * looping toggles looping. Any other action falls through the switch and is ignored.
     */
    public class ControlsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case "com.selvavel.selvavel.playNew":
                    String kitId = intent.getExtras().getString("kit_id");
                    KitsManager.KitElements kitElement = (KitsManager.KitElements) intent.getExtras().getSerializable("kit_element");
                    String filePath = intent.getExtras().getString("file_path");
                    play(kitId, kitElement, filePath);
                    break;
                case "com.selvavel.selvavel.stop":
                    stopPlayback();
                    break;
                case "com.selvavel.selvavel.looping":
                    toggleLooping();
                    break;
            }
        }
    }
    /**
     * The title comes from kitElement.name(), so kitElement must be non-null here, and the text is
     * the file path. The single Pause action sends a playNew intent for the current clip back to
     * this service; play() then sees the same clip playing and pauses it.
     */
    static void showNotification(AudioForegroundService service) {
        Intent closeIntent = new Intent(service, AudioForegroundService.class);

        Bundle bundle = new Bundle();
        bundle.putString("kit_id", service.kitId);
        bundle.putSerializable("kit_element", service.kitElement);
        bundle.putString("file_path", service.filePath);

        closeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        closeIntent.putExtras(bundle);

        closeIntent.setAction("com.selvavel.selvavel.playNew");

        // Request code 0 with FLAG_UPDATE_CURRENT means each new notification rewrites the extras
        // of this one pending intent to the current clip.
        PendingIntent pendingCloseIntent = PendingIntent.getService(service, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(service.getResources(), R.drawable.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);

        builder.setOngoing(false);
        builder.setColor(service.getResources().getColor(R.color.app_red_light));
        builder.setLargeIcon(icon);
        builder.setSmallIcon(android.R.drawable.stat_sys_headset);
        builder.setContentText(service.filePath);

        builder.setContentTitle(service.kitElement.name());
        // Pause button
        builder.mActions.add(new NotificationCompat.Action(android.R.drawable.ic_media_pause, "Pause", pendingCloseIntent));

        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 123 is the same id that cancelNotification() and onDestroy() cancel.
        notificationManager.notify(123, builder.build());
    }

    static void cancelNotification(AudioForegroundService service) {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(123);    }

    /**
     * A request counts as the same clip only when kit id, element and path all match, or when the
     * ids and elements match and both paths are null. For example, the same kit and element with
     * path "a" against "b" counts as different, so the clip is reloaded.
     */
    private void startPlayback(String kitId, KitsManager.KitElements kitElement, String filePath, boolean paused) {
        boolean differentFile = false;
        if(this.filePath != null && filePath != null) {
            if(this.kitId.equals(kitId) && this.kitElement == kitElement && this.filePath.equals(filePath))
                differentFile = false;
            else
                differentFile = true;
        }
        else if(this.kitId.equals(kitId) && this.kitElement == kitElement && this.filePath == null && filePath == null)
            differentFile = false;
        else
            differentFile = true;

        // For a new clip, the identity is stored and looping is reset before the player is reset
        // and given the new source.
        if(differentFile){
            this.kitId = kitId;
            this.kitElement = kitElement;
            this.filePath = filePath;
            this.looping = false;
            try {
                Log.i("Audio_test", "storeId=" + kitId + " elType=" + kitElement + " fileName=" + filePath);
                this.getPlayer().reset();
                this.getPlayer().setDataSource(AmazonManager.fetchAudio(kitId, kitElement, filePath));

                //Previous versions specify the stream type as music audio playback or voice call audio playback
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    this.getPlayer().setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build());
                else
                    this.getPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);

                // This listener replaces the service's own empty onPrepared. Playback starts only
                // when asynchronous preparation finishes, and that is when the start event is
                // posted and the state becomes RESUMED.
                this.getPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();

                        playerListener.onPlaybackStarted();

                        playerState = PlayerState.RESUMED;
                    }
                });

                this.getPlayer().prepareAsync();
                playerListener.onPlayButtonUpdated();

                // PREPARING holds until the prepared callback switches the state to RESUMED.
                playerState = PlayerState.PREPARING;

                player.setOnCompletionListener(this);
                this.getPlayer().setLooping(looping);
                this.getPlayer().setOnErrorListener(this);
                // Focus changes from this request arrive in onAudioFocusChange.
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } catch (Exception e) {
                Log.e("Audio_test", "Could not play " + filePath, e);
                // Any failure while loading releases the player entirely, which also posts a stop
                // event.
                release();
            }
        }
        else if(!paused){
            // Same clip and not paused: start() continues from the current position.
            playerListener.onPlayButtonUpdated();
            playerListener.onPlaybackStarted();
            this.getPlayer().start();
            playerState = PlayerState.RESUMED;
        }
        else{
            // Same clip with paused set: play() has already paused a playing player, so only the
            // stop event and the state remain.
            playerListener.onPlaybackStopped();
            playerState = PlayerState.PAUSED;
        }
    }

    /**
     * Recreates the player after release(); a fresh player has no source, hence STOPPED.
     */
    private MediaPlayer getPlayer() {
        if (player != null) return player;
        playerState = PlayerState.STOPPED;
        return player = new MediaPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Full volume on gain and 0.1 while ducking. Full or transient loss releases the player,
        // so the clip has to be loaded again after focus returns.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (player != null) player.setVolume(1.0f, 1.0f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player != null && player.isPlaying()) player.setVolume(0.1f, 0.1f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                release();
                break;
        }
    }

    /**
     * Works as a toggle. While RESUMED or PREPARING, startPlayback gets paused=true: a different
     * clip still loads, and the same clip stays paused. Otherwise the same clip resumes and a
     * different clip loads. For example, two taps on one clip start it and then pause it.
     */
    public void play(String kitId, KitsManager.KitElements kitElement, String filePath) {
        if(playerState == PlayerState.RESUMED || playerState == PlayerState.PREPARING){
            if(playerState == PlayerState.RESUMED){
                getPlayer().pause();
            }
            startPlayback(kitId, kitElement, filePath, true);
        }
        else
            startPlayback(kitId, kitElement, filePath, false);

    }

    /**
     * Posts the stop event before the identity is cleared, so the event still carries the clip
     * that stopped. It also abandons focus, and with player null, the next getPlayer() builds a
     * new player.
     */
    public void release() {
        playerState = PlayerState.STOPPED;
        playerListener.onPlaybackStopped();
        looping = false;
        filePath = "";
        kitElement = null;
        filePath = null;
        audioManager.abandonAudioFocus(this);
        if (player == null) return;
        if (player.isPlaying()) player.stop();
        player.release();
        player = null;
    }

    public void toggleLooping(){
        // The flag lasts only until the next new clip, which resets it to false.
        looping = !looping;
      getPlayer().setLooping(looping);
    }

    /**
     * Unlike release(), this keeps the MediaPlayer object and audio focus and clears only
     * kitElement from the identity.
     */
    public void stopPlayback() {
        getPlayer().stop();
        getPlayer().reset();
        playerListener.onPlaybackStopped();
        // The player holds no source now, so the next play of any clip loads it again.
        playerState = PlayerState.STOPPED;
        kitElement = null;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Reached only when not looping. A later play() of the same clip calls start(), which
        // replays a completed player from the beginning.
        playerState = PlayerState.PAUSED;
        playerListener.onPlaybackStopped();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (player != null && player.isPlaying()) player.stop();
        release();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvavel.selvavel.playNew");
        filter.addAction("com.selvavel.selvavel.stop");
        filter.addAction("com.selvavel.selvavel.looping");
        // The receiver stays registered until onDestroy() unregisters it.
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: a restart with no intent or no extras leaves playback untouched.
        if (intent == null || intent.getExtras() == null) return START_STICKY;
        String kitId = intent.getExtras().getString("kit_id");
        KitsManager.KitElements kitElement = (KitsManager.KitElements) intent.getExtras().getSerializable("kit_element");
        String filePath = intent.getExtras().getString("file_path");

        play(kitId, kitElement, filePath);

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release() posts a final stop event before the notification is cancelled and the receiver
        // unregistered.
        release();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(123);
        unregisterReceiver(receiver);
    }
}

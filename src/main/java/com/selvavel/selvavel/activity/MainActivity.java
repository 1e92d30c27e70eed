/*
 * Runs the app's main screen: three pages in a ViewPager kept in step with action bar tabs, a
 * sliding record panel, a player bar with a seek bar, and a searchable store with a detail layer.
 * The record panel uses VoiceRecorder to record and RecordingPlayerManager to preview what was
 * recorded. The seek bar tracks the MediaPlayer exposed by the bound AudioForegroundService, and a
 * Handler polls it for position. EventBus events connect the pieces: audio service events show or
 * hide the player bar and start or stop polling, and tab changes post tab events. The shared field
 * currentTab decides which menu items show and whether the record button may appear.
 */
package com.selvavel.selvavel.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.faizmalkani.floatingactionbutton.FloatingActionButton;
import com.slidinglayer.SlidingLayer;
import com.selvavel.selvavel.App;
import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.adapter.SearchAccentsAdapter;
import com.selvavel.selvavel.adapter.TabPagerAdapter;
import com.selvavel.selvavel.control.SoundLevelView;
import com.selvavel.selvavel.control.StoreAccentDetails;
import com.selvavel.selvavel.fragment.AccentKitsFragment;
import com.selvavel.selvavel.fragment.dialog.HelpDialogFragment;
import com.selvavel.selvavel.manager.RecordingPlayerManager;
import com.selvavel.selvavel.manager.VoiceRecorder;
import com.selvavel.selvavel.service.AudioForegroundService;
import com.selvavel.selvavel.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides being the screen, the activity is the tab listener, a one-shot layout listener used to
 * locate the help action, and the callback target for the store badge, closing store details, and
 * recorder errors.
 */
public class MainActivity extends BasePurchaseActivity implements ActionBar.TabListener,
                                                        ViewTreeObserver.OnGlobalLayoutListener,
                                                        AccentKitsFragment.OnVisitStoreBadgeClickListener,
                                                        StoreAccentDetails.StoreAccentDetailsListener,
                                                        VoiceRecorder.RecordErrorListener {

    /**
     * MainActivity_ViewBinding assigns these fields during ButterKnife.bind in onCreate, so they
     * cannot be private and are null until that call.
     */
    @BindView(R.id.pager)                       ViewPager mViewPager;
    @BindView(R.id.button_record)               FloatingActionButton mButtonRecord;
    @BindView(R.id.text_view_record_status)     TextView mTextViewRecordStatus;
    @BindView(R.id.image_view_playback_status)  ImageView mImageViewPlaybackStatus;
    @BindView(R.id.button_record_back)          Button mButtonRecordBack;
    @BindView(R.id.button_record_save)          Button mButtonRecordSave;
    @BindView(R.id.button_record_cancel)        Button mButtonRecordCancel;
    @BindView(R.id.button_record_ok)            Button mButtonRecordOk;
    @BindView(R.id.sliding_layer_record)        SlidingLayer mSlidingLayerRecord;
    @BindView(R.id.sound_level)                 SoundLevelView mSoundLevelView;
    @BindView(R.id.sliding_layer_store_kit)     SlidingLayer mSlidingLayerStoreKit;
    @BindView(R.id.store_accent_details)        StoreAccentDetails mStoreAccentDetails;
    @BindView(R.id.player_wrapper_layout)       RelativeLayout mPlayerWrapperLayout;
    @BindView(R.id.player_seeker)               SeekBar mPlayerSeeker;
    @BindView(R.id.tvPlayerPosition)            TextView mTextPlayerPosition;

    /**
     * Both are assigned in onCreateOptionsMenu and stay null until the menu has been created.
     */
    private MenuItem searchMenuItem, requestAccentMenuItem;

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, the main
     * thread, so progressUpdater can touch views.
     */
    private Handler handler = new Handler();
    /**
     * Created lazily by the first tap on the panel top after a recording has stopped.
     * closeRecordingPanel stops and clears it, so the next tap builds a fresh player for the
     * current file.
     */
    private RecordingPlayerManager recordingPlayer;
    private VoiceRecorder voiceRecorder;
    private MediaPlayer mediaPlayer;
    /**
     * Set true in onServiceConnected and false on disconnect. onDestroy unbinds only while it is
     * true, and it is carried across recreation under the key "bounded".
     */
    private boolean serviceBound = false;
    /**
     * Selects the help icon in onPrepareOptionsMenu. It is set when the help dialog opens and
     * cleared in onHelpDialogDismissed.
     */
    private boolean helpShowing = false;
    /**
     * Screen x and y of the help action, filled by onGlobalLayout and handed to HelpDialogFragment
     * as "sourceLocation". It stays {0, 0} if the help view is never found.
     */
    private int[] actionHelpLocation = new int[2];

    /**
     * Held so the listener is removed from the same observer it was added to, after checking
     * isAlive.
     */
    private ViewTreeObserver viewTreeObserver;
    /**
     * Null until the service connects. progressUpdater checks for null before reading the player.
     */
    private AudioForegroundService.MediaBinder mediaBinder = null;
    /**
     * Tab index: 0 is kits, 1 is audio files, 2 is the store. It gates the menu items in
     * onPrepareOptionsMenu and whether the record button is shown again.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before any bound field below is used, or those fields are still null.
        ButterKnife.bind(this);

        // bind to audio service to get media player
        bindService(new Intent(this, AudioForegroundService.class), serviceConnection, Context.BIND_IMPORTANT);

        // Moves the position label so it follows the thumb, and uses the player for seeking when
        // the user drags.
        mPlayerSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Label x is the thumb's left edge plus half the label width. For example, a thumb
                // at 200 px and a label 61 px wide give 200 + 30 = 230, because the width is
                // halved in int arithmetic.
                int thumbLeft = seekBar.getThumb().getBounds().left;
                float xOffset = mTextPlayerPosition.getWidth() / 2;
                float thumbLeftWithOffset = thumbLeft + xOffset;

                mTextPlayerPosition.setX(thumbLeftWithOffset);

                // Progress is in the same unit as the player position and duration. It is
                // formatted with a pattern of one number, a colon, then a zero-padded two-digit
                // number.
                mTextPlayerPosition.setText(AppUtils.formatTime(progress, "%1d:%02d"));

                // was the view hidden?
                if (mTextPlayerPosition.getVisibility() == View.GONE) {

                    // The label becomes visible 20 ms later through the view's own queue. By then
                    // the position and text set above are already applied.
                    mTextPlayerPosition.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTextPlayerPosition.setVisibility(View.VISIBLE);
                        }
                    }, 20);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Seeking to the bar's value on both touch start and touch stop keeps the player
                // aligned with the thumb. restartProgressUpdates removes any queued update before
                // reposting, so only one polling chain runs.
                mediaBinder.getPlayer().seekTo(seekBar.getProgress());
                restartProgressUpdates();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaBinder.getPlayer().seekTo(seekBar.getProgress());
                restartProgressUpdates();
            }
        });

        // Set up the action bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Create the adapter that will return a fragment for each of the three primary sections
        // of the activity.
        TabPagerAdapter mTabPagerAdapter = new TabPagerAdapter(fragmentManager);


        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mTabPagerAdapter);

        // When swiping between different sections, select the corresponding tab.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step with swipes. Selecting the tab calls onTabSelected, which
                // updates currentTab and posts the tab event.
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // A limit of 2 around any page keeps all three pages alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(2);

        // For each of the sections in the app, add a tab to the action bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Tab index i matches the pager position and currentTab values. The default branch is
        // index 2, the store.
        for (int i = 0; i < 3; i++) {

            TextView textView = new TextView(this);
            String tabTitle = "";

            switch (i) {
                case 0:
                    tabTitle = App.getAppContext().getString(R.string.label_accent_kits);
                    break;
                case 1:
                    tabTitle = App.getAppContext().getString(R.string.label_audio_files);
                    break;
                default:
                    tabTitle = App.getAppContext().getString(R.string.label_accent_store);
            }

            // Uses the default locale's rules for upper case.
            tabTitle = tabTitle.toUpperCase();

            textView.setText(tabTitle);
            textView.setTextColor(this.getResources().getColor(R.color.app_white));
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTypeface(App.typefaceBold);

            // Create a tab with the text view as its content. Also specify this Activity object,
            // which implements the TabListener interface, as the callback (listener) for when
            // this tab is selected.
            ActionBar.Tab newTab = actionBar.newTab()
                    .setCustomView(textView)
                    .setTabListener(this);

            // When a tab is added to an empty bar, it becomes the selected tab.
            actionBar.addTab(newTab);
        }

        // initialize the voice recorder
        voiceRecorder = new VoiceRecorder(this, this, this.mSoundLevelView);

        // Starts a new recording, or first asks for the microphone permission when it is not yet
        // granted.
        mButtonRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicks are ignored while the button is hidden, so a tap during the hide
                // animation cannot start a second recording.
                if (mButtonRecord.isHidden()) {
                    return;
                }

                // Request code 200 must match the check in onRequestPermissionsResult, which
                // replays this click once the permission is granted.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                    // No explanation needed, we can request the permission.
                    // The result arrives in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, }, 200);

                } else {

                    // The order matters here. Listeners are told recording is starting, the kits
                    // player is released, the recorder is started with the controls in recording
                    // mode, and only then is the panel opened and the button hidden.
                    EventBus.getDefault().post(Constants.EventBusEvents.StartRecording);

                    App.kitsPlayerManager.release();

                    resetRecordingState();

                    mSlidingLayerRecord.openLayer(true);

                    mButtonRecord.hide(true);
                }
            }
        });

        // hook into layout listener to find the help button location once the views are laid out
        viewTreeObserver = this.getWindow().getDecorView().getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(this);
    }

    /**
     * Sends the stop broadcast, switches the panel controls to recording mode, and starts the
     * recorder. clickRecordBack repeats these same steps after deleting the old take.
     */
    private void resetRecordingState() {
        this.sendBroadcast(new Intent("com.selvavel.selvavel.stop"));

        updateRecordControls(true);

        voiceRecorder.start();
    }

    /**
     * Because it is sticky, it also receives the latest AudioServiceEvents value when this
     * subscriber is registered, so the player bar matches a player that was already running.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAudioPlayerEvent(Constants.AudioServiceEvents audioPlayerEvent) {

        switch (audioPlayerEvent) {
            // While a recording preview plays, the service player bar is hidden and polling stops.
            case RecordingPlayStart:
                setPlayerWrapperVisible(false);

                mTextPlayerPosition.setVisibility(View.GONE);
                stopProgressUpdates();
            break;
            // Any running recording is closed and cancelled before the player bar is shown.
            // Polling starts 100 ms later.
            case AudioPlayerStart:
                closeRecordingPanel(true);

                voiceRecorder.cancel();

                if (mPlayerWrapperLayout.getVisibility() == View.GONE) {
                    setPlayerWrapperVisible(true);
                }

                // The event's duration sets the maximum, and getCurrentPosition uses the same
                // unit, so a position maps straight to progress.
                mPlayerSeeker.setMax(audioPlayerEvent.getDuration());

                mTextPlayerPosition.setVisibility(View.GONE);

                // update the progress bar
                handler.postDelayed(progressUpdater, 100);
            break;
            // Hides the bar, rewinds the seek bar to 0, hides the label, and stops polling.
            case AudioPlayerStop:
                setPlayerWrapperVisible(false);

                mPlayerSeeker.setProgress(0);

                mTextPlayerPosition.setVisibility(View.GONE);

                stopProgressUpdates();
            break;
        }
    }

    /**
     * Polls the player every 20 ms, roughly 50 times a second. It updates the bar only while the
     * record panel is closed and the player is playing. It reposts itself every time until
     * stopProgressUpdates removes it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            if (!mSlidingLayerRecord.isOpened() && mediaBinder != null &&
                    mediaBinder.getPlayer() != null &&
                    mediaBinder.getPlayer().isPlaying()) {
                int time = mediaBinder.getPlayer().getCurrentPosition();

                mPlayerSeeker.setProgress(time);
            }

            // call again a little later
            handler.postDelayed(this, 20);
        }
    };

    /**
     * Closes the panel, releases the kits player and cancels the recorder, so neither recording
     * nor preview continues while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();

        closeRecordingPanel(true);

        App.kitsPlayerManager.release();

        voiceRecorder.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases the store preview player once the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        mStoreAccentDetails.releasePlayer();
    }

    /**
     * Removes the polling runnable so the Handler stops calling into this activity, then unbinds
     * only if a connection was recorded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopProgressUpdates();

        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    /**
     * When the store kit layer is open, back only releases its preview player and does not leave
     * the activity.
     */
    @Override
    public void onBackPressed() {

        if (mSlidingLayerStoreKit.isOpened()) {
            mStoreAccentDetails.releasePlayer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the same key that onRestoreInstanceState reads.
        outState.putBoolean("bounded", serviceBound);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        serviceBound = savedInstanceState.getBoolean("bounded");
    }

    /**
     * On grant of request 200, performClick runs the record click listener again, and this time it
     * passes the permission check. A denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // retry the record click once the audio permission is granted
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mButtonRecord.performClick();
        }
    }

    private void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Removing the runnable before reposting it ensures there is one polling chain, which resumes
     * after 100 ms.
     */
    private void restartProgressUpdates() {
        stopProgressUpdates();
        handler.postDelayed(progressUpdater, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // get request menu item
        requestAccentMenuItem = menu.findItem(R.id.action_request_accent);

        // assemble search action
        searchMenuItem = menu.findItem(R.id.action_search_accents);

        // The cast assumes the menu declares the appcompat SearchView as this item's action view.
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setOnSuggestionListener(suggestionListener);

        searchView.setQueryHint(getString(R.string.accent_store_search_kits));

        searchView.setOnQueryTextListener(queryTextListener);

        searchView.setSubmitButtonEnabled(true);

        // handle search open and close
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {

            // Collapsing the search shows the request item again. Returning true lets the collapse
            // go ahead.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                if (requestAccentMenuItem != null) {
                    requestAccentMenuItem.setVisible(true);
                }

                return true; // Return true to collapse action view
            }

            // Expanding the search hides the request item and stops any store preview playback.
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                if (requestAccentMenuItem != null) {
                    requestAccentMenuItem.setVisible(false);
                }

                mStoreAccentDetails.releasePlayer();

                return true;
            }
        });

        return true;
    }

    /**
     * Runs after each invalidateOptionsMenu call. Help shows only on tab 0, and request and search
     * only on tab 2. The help icon becomes a close icon while the dialog is showing.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        menu.findItem(R.id.action_help).setVisible(currentTab == 0);   // if the current tab is kits then show help
        menu.findItem(R.id.action_request_accent).setVisible(currentTab == 2);   // if the current tab is accent store then show request accent
        menu.findItem(R.id.action_search_accents).setVisible(currentTab == 2);   // if the current tab is accent store then show search

        int helpIcon = helpShowing ? R.drawable.ic_close_white : R.drawable.ic_question;
        menu.findItem(R.id.action_help).setIcon(helpIcon);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles the two custom items, then passes every item on to the superclass, including those
     * two.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_help) {

            HelpDialogFragment helpDialogFragment = new HelpDialogFragment();

            Bundle args = new Bundle();
            // The screen position captured in onGlobalLayout.
            args.putIntArray("sourceLocation", actionHelpLocation);
            helpDialogFragment.setArguments(args);

            helpDialogFragment.show(this.fragmentManager, "HelpDialog");

            // Set before invalidateOptionsMenu, so the rebuilt menu shows the close icon.
            helpShowing = true;

            invalidateOptionsMenu();
        } else if (id == R.id.action_request_accent) {

            // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The subject and
            // body are prefilled, and a chooser lets the user pick the app.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:requests@mail.example")); // only email apps should handle this

            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Accent Request");

            emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi!\n\nIf it's not too much trouble, I would like to request the following accent for your app:\n" );

            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail_using)));
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Selecting a tab also moves the pager there, records the index, posts the matching tab event,
     * and logs a screen view.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // When the given tab is selected, switch to the corresponding page in
        // the ViewPager.
        mViewPager.setCurrentItem(tab.getPosition());

        // Must be set before invalidateOptionsMenu below, so onPrepareOptionsMenu sees the new
        // tab.
        currentTab = tab.getPosition();

        switch (currentTab) {

            case 0:

                EventBus.getDefault().post(Constants.EventBusEvents.TabAccentKits);

                AppUtils.trackScreenView(this, "MainAccentKits");
            break;
            case 1:

                EventBus.getDefault().post(Constants.EventBusEvents.TabAudioFiles);

                AppUtils.trackScreenView(this, "MainAudioFiles");
            break;
            // On the store tab the record button stays hidden. closeRecordingPanel also checks
            // currentTab so it does not show the button here.
            case 2:
                // ensure record button is hidden
                mButtonRecord.hide(true);

                EventBus.getDefault().post(Constants.EventBusEvents.TabAccentStore);

                AppUtils.trackScreenView(this, "MainAccentStore");
            break;
        }

        invalidateOptionsMenu();
    }

    /**
     * Leaving the store tab, index 2, stops store playback, shows the record button again, and
     * closes the search view.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        if (tab.getPosition() == 2) { // the index of accent store tab

            // stop any playback
            mStoreAccentDetails.releasePlayer();

            // Show the record button again
            mButtonRecord.hide(false);

            searchMenuItem.collapseActionView();
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    /**
     * Runs after each layout pass until the help action view exists. It then captures the view's
     * screen location and removes itself. While the help item is hidden, it keeps listening.
     */
    @Override
    public void onGlobalLayout() {
        final View actionHelpView = findViewById(R.id.action_help);

        if (actionHelpView != null) {

            actionHelpView.getLocationOnScreen(actionHelpLocation);

            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Changing the pager page fires onPageSelected, which selects tab 2 and so runs onTabSelected
     * for the store.
     */
    @Override
    public void selectAccentStoreTab() {
        mViewPager.setCurrentItem(2);
    }

    // Manage bound media background service
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // The cast works only if the service returns its MediaBinder from the same process.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mediaBinder = (AudioForegroundService.MediaBinder) service;

            serviceBound = true;

            mediaPlayer = mediaBinder.getPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    // resets the help icon once the help dialog is closed
    public void onHelpDialogDismissed() {
        // Clearing the flag and invalidating the menu switches the help action back to the
        // question icon.
        helpShowing = false;
        invalidateOptionsMenu();
    }

    /**
     * Acts only on a recording whose state is Stopped. The first tap builds a player on the
     * recorder's file and starts preparing it. Later taps toggle playback, and the stop callback
     * resets the status to not playing.
     */
    @OnClick({ R.id.wrapper_sliding_layer_record_top})
    void clickPlaybackAudio() {

        // only toggle play back option when there is a stopped recording
        if (voiceRecorder.getState() == VoiceRecorder.RecordingStates.Stopped) {

            if (recordingPlayer == null) {

                recordingPlayer = new RecordingPlayerManager(this, new RecordingPlayerManager.OnRecordingStop() {
                    @Override
                    public void onStop() {

                        updatePlaybackStatus(false);
                    }
                }, mSoundLevelView);

                recordingPlayer.setSource(voiceRecorder.getFilePath());

                recordingPlayer.startPreparing();

                updatePlaybackStatus(true);
            } else {

                // stop the recorded audio if it is playing or start it if it is not playing
                boolean playbackState = recordingPlayer.togglePlayback();

                updatePlaybackStatus(playbackState);
            }
        }
    }

    /**
     * Discards the current take and starts a new one without closing the panel. Passing false only
     * stops the preview player.
     */
    @OnClick({ R.id.button_record_back})
    void clickRecordBack() {

        closeRecordingPanel(false);

        voiceRecorder.deleteRecording();

        this.sendBroadcast(new Intent("com.selvavel.selvavel.stop"));

        updateRecordControls(true);

        voiceRecorder.start();
    }

    /**
     * Closes the panel, showing the record button again unless the store tab is active, and
     * cancels the recorder.
     */
    @OnClick({ R.id.button_record_cancel})
    void clickRecordCancel() {

        closeRecordingPanel(true);

        voiceRecorder.cancel();
    }

    /**
     * Puts the panel into review mode, with back and save shown and the play icon idle, then stops
     * the recorder.
     */
    @OnClick({ R.id.button_record_ok})
    void clickRecordOk() {

        updateRecordControls(false);

        updatePlaybackStatus(false);

        voiceRecorder.stop();
    }

    /**
     * Closes the panel before saving, then tells listeners that a new recording exists.
     */
    @OnClick({ R.id.button_record_save})
    void clickRecordSave() {

        closeRecordingPanel(true);

        // save recording
        voiceRecorder.saveRecording();

        EventBus.getDefault().post(Constants.EventBusEvents.NewRecordingSaved);
    }

    /**
     * Always stops and drops the preview player. Only when resetRecordUI is true does it also
     * slide the panel shut and show the record button again, except on the store tab.
     */
    private void closeRecordingPanel(boolean resetRecordUI) {

        if (recordingPlayer != null) {
            recordingPlayer.stopPlayback();
            recordingPlayer = null;
        }

        if (resetRecordUI) {

            // only show record button again if current tab is not accent store
            if (currentTab != 2) {
                mButtonRecord.hide(false);
            }

            mSlidingLayerRecord.closeLayer(true);
        }
    }

    /**
     * Called by the store details control when it is closed.
     */
    @Override
    public void onClosed() { // for store accent

        mSlidingLayerStoreKit.closeLayer(true);
    }

    /**
     * A recorder error closes the panel and restores the record button.
     */
    @Override
    public void onRecordError() {

        closeRecordingPanel(true);
    }

    private void setPlayerWrapperVisible(boolean isVisible) {

        // change visibility of view based on state passed in
        if (isVisible) {

            mPlayerWrapperLayout.setVisibility(View.VISIBLE);
        }
        else {
            mPlayerWrapperLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When canRecord is true, cancel and ok show, back and save are invisible, the status reads as
     * recording, and the play icon is hidden. False reverses each of these. INVISIBLE keeps the
     * buttons' space in the layout.
     */
    private void updateRecordControls(boolean canRecord) {

        // only show playback audio and info section if the user can not record
        mButtonRecordCancel.setVisibility(canRecord ? View.VISIBLE : View.INVISIBLE);
        mButtonRecordOk.setVisibility(canRecord ? View.VISIBLE : View.INVISIBLE);

        mButtonRecordBack.setVisibility(canRecord ? View.INVISIBLE : View.VISIBLE);
        mButtonRecordSave.setVisibility(canRecord ? View.INVISIBLE : View.VISIBLE);

        String recordingMsg = canRecord ? getString(R.string.recording_status_recording) : getString(R.string.recording_status_playback_audio);
        mTextViewRecordStatus.setText(recordingMsg.toUpperCase());

        mImageViewPlaybackStatus.setVisibility(canRecord ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * When true, the label offers to stop playback and the icon is the active one. When false, the
     * label offers playback and the icon is the normal one.
     */
    public void updatePlaybackStatus(boolean isPlaying) {

        if (isPlaying) {
            mTextViewRecordStatus.setText(getString(R.string.recording_status_stop_playback).toUpperCase());
            mImageViewPlaybackStatus.setImageResource(R.drawable.ic_play_active);
        }
        else {
            mTextViewRecordStatus.setText(getString(R.string.recording_status_playback_audio).toUpperCase());
            mImageViewPlaybackStatus.setImageResource(R.drawable.ic_play_normal);
        }
    }

    /**
     * Delivered on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Constants.EventBusEvents event){

        switch (event) {
            case PurchasedKitsUpdated:

                mStoreAccentDetails.updatePurchaseButton();

                // Removes the sticky copy so the same update is not delivered again to a later
                // subscriber.
                EventBus.getDefault().removeStickyEvent(event);
            break;
            case RecordError:
                // Handled the same way as the cancel button.
                closeRecordingPanel(true);
                voiceRecorder.cancel();
            break;
            case PurchaseCanceled:
                AppUtils.showToast(getString(R.string.an_error_occurred_while_processing_request));
            break;
        }
    }

    // listener for search query
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

        // Each change to the query text rebuilds the suggestions from a new cursor.
        @Override
        public boolean onQueryTextChange(String query) {
            updateSearchResults(query);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Consumes a submit without acting on it. Results come only from the suggestions.
            return true;
        }
    };

    // handle search selection
    SearchView.OnSuggestionListener suggestionListener = new SearchView.OnSuggestionListener() {

        @Override
        public boolean onSuggestionSelect(int position) {
            // Returning false leaves suggestion selection to the default behaviour.
            return false;
        }

        // Reads the query before collapsing the view, runs the search again, and moves the fresh
        // cursor to the tapped position. It then binds those details and opens the store layer.
        // This relies on the new query returning rows in the same order as the shown suggestions.
        @Override
        public boolean onSuggestionClick(int position) {

            // get query
            String query = ((SearchView) searchMenuItem.getActionView()).getQuery().toString();

            searchMenuItem.collapseActionView();

            // query the cursor again
            Cursor cursor = AppUtils.searchKits(query);

            cursor.moveToPosition(position);

            mStoreAccentDetails.bind(MainActivity.this, cursor, MainActivity.this);

            mSlidingLayerStoreKit.openLayer(true);

            return true;
        }
    };

    /**
     * Runs a new search for each query and installs a new adapter on its cursor.
     */
    private void updateSearchResults(String query ) {

        // query the cursor
        Cursor cursor = AppUtils.searchKits(query);

        // load suggestion, closing the cursor of the previous one
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        if (searchView.getSuggestionsAdapter() != null) {
            // changeCursor(null) closes the previous adapter's cursor, so old results do not stay
            // open.
            searchView.getSuggestionsAdapter().changeCursor(null);
        }
        searchView.setSuggestionsAdapter(new SearchAccentsAdapter(this, cursor, 0));
    }
}

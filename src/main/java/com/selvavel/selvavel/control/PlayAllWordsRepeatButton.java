/*
 * Pairs a play-all-words button with a repeat button that is visible only while this control's
 * audio is playing. It keeps that state in step with audio service events through EventBus. The
 * control registers in the constructor, again on attach or restore if it is not registered, and
 * unregisters on detach. As a sticky subscriber, it receives the latest event on each
 * registration. onEvent turns events for the chosen kit and this kit element into setRepeating,
 * which sets the play button's icon flag and the repeat button's visibility.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.Constants;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.manager.KitsManager;
import com.selvavel.selvavel.manager.KitsPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayAllWordsRepeatButton extends RelativeLayout
{
    private final PlayAllWordsButton playButton;
    private final RepeatButton repeatButton;

    /**
     * The single source of the repeat button's visibility; dispatchDraw reapplies it on every
     * draw.
     */
    private boolean repeating = false;

    /**
     * When set on a MediaPlayer, completion redraws the play button and hides the repeat button.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            playButton.invalidate();
            repeatButton.setVisibility(GONE);
        }
    };

    KitsPlayerManager.onAudioChangeListener audioChangeListener = new KitsPlayerManager.onAudioChangeListener()
    {
    };

    public PlayAllWordsRepeatButton(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        // Registering here means the sticky event can call setRepeating before the child fields
        // are assigned below.
        EventBus.getDefault().register(this);

        // Inflate widget XML
        LayoutInflater.from(context).inflate(R.layout.button_play_all_words_repeat, this, true);

        // The child views come from the inflated layout, so its ids must include button_play and
        // button_repeat.
        playButton = findViewById(R.id.button_play);

        repeatButton = findViewById(R.id.button_repeat);
        repeatButton.setVisibility(GONE);
    }

    public void setKitElement(KitsManager.KitElements kitElement)
    {
        this.playButton.setKitElement(kitElement);
    }

    public void setRepeating(boolean repeating)
    {
        this.repeating = repeating;

        this.playButton.setPlaying(repeating);
        this.repeatButton.setVisibility(repeating ? VISIBLE : GONE);
        // Both views are invalidated because the play button picks its icon and label in its own
        // onDraw.
        this.invalidate();
        this.playButton.invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);

        // Reapplying the flag on every draw keeps the repeat button's visibility matched to
        // repeating, even if it was changed elsewhere.
        repeatButton.setVisibility(repeating ? VISIBLE : GONE);
    }

    @Override
    public boolean shouldDelayChildPressedState()
    {
        return false;
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        super.onRestoreInstanceState(state);
        // Registration is checked first because an attach may already have registered this view.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events from reaching a view that is off screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Constants.AudioServiceEvents event)
    {
        switch (event)
        {
            case PlayButtonUpdate:
                // All three must match: the chosen kit, this kit element and the file path. Unless
                // a path was set on the inner button, matchesFilePath is true only for an event
                // with a null path. Any other update turns repeating off, so at most the matching
                // control shows as playing.
                if (event.getKitId().equals(App.kitsManager.getChosenKit()) && event.getKitElement() == playButton.getKitElement() && playButton.matchesFilePath(event.getFilePath()))
                    setRepeating(true);
                else
                    setRepeating(false);
                break;

            case AudioPlayerStop:
                // A stop clears the state only for this kit and element; the file path is not
                // checked.
                if (event.getKitId().equals(App.kitsManager.getChosenKit()) && event.getKitElement() == playButton.getKitElement())
                    setRepeating(false);
                break;
        }
    }
}

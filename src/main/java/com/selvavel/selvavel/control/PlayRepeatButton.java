/*
 * Pairs a play button with a repeat button that is shown only while the control is marked as
 * repeating. The control does not listen for events itself, so its owner drives it. The owner sets
 * the file path and kit element, which pass to the inner play button for performClick, and calls
 * setRepeating, as VowelsListAdapter.getView does for each row.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.manager.KitsManager;
import com.selvavel.selvavel.manager.KitsPlayerManager;

public class PlayRepeatButton extends RelativeLayout
{
    private final PlayButton playButton;
    private final RepeatButton repeatButton;

    /**
     * Holds the state that dispatchDraw and setRepeating apply to the repeat button.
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

    public PlayRepeatButton(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        // Inflate widget XML
        LayoutInflater.from(context).inflate(R.layout.button_play_repeat, this, true);

        playButton = findViewById(R.id.button_play);

        repeatButton = findViewById(R.id.button_repeat);
        repeatButton.setVisibility(GONE);
    }

    public void setFilePath(String filePath)
    {
        this.playButton.setFilePath(filePath);
    }
    public void setKitElement(KitsManager.KitElements kitElement)
    {
        this.playButton.setKitElement(kitElement);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);

        // Outside the layout editor preview, each draw reapplies the flag so the repeat button's
        // visibility follows repeating.
        if (!isInEditMode())
            repeatButton.setVisibility(repeating ? VISIBLE : GONE);
    }

    public void setRepeating(boolean repeating)
    {
        this.repeating = repeating;
        // The same flag drives the play button's pause icon and label, so playing and repeating
        // always change together here.
        this.playButton.setPlaying(repeating);
        this.repeatButton.setVisibility(repeating ? VISIBLE : GONE);
        this.invalidate();
        this.playButton.invalidate();
    }

    @Override
    public boolean shouldDelayChildPressedState()
    {
        return false;
    }
}

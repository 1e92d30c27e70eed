/*
 * A PlayButton whose play label is replaced with the all-words string after the parent constructor
 * sets the default. PlayButton.onDraw shows this label whenever the button is not playing.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.util.AttributeSet;

import com.selvavel.selvavel.R;

public class PlayAllWordsButton extends PlayButton
{
    public PlayAllWordsButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        playLabel = context.getString(R.string.play_all_words_button);
    }
}

/*
 * A clickable RelativeLayout whose content is inflated from the button_get_started layout and
 * attached directly to itself.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.selvavel.selvavel.R;

public class GetStartedButton extends RelativeLayout
{
    public GetStartedButton(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        // Inflate widget XML
        LayoutInflater.from(context).inflate(R.layout.button_get_started, this, true);
    }

    /**
     * Returning false shows the children's pressed state at once instead of after the
     * scroll-detection delay.
     */
    @Override
    public boolean shouldDelayChildPressedState()
    {
        return false;
    }
}

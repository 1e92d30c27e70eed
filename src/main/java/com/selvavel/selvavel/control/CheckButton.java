package com.selvavel.selvavel.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.selvavel.selvavel.R;

/**
 * Button drawn with a green background and a check icon over its text.
 */
public class CheckButton extends Button
{
    private Drawable icon;

    public CheckButton(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        icon = context.getResources().getDrawable(R.drawable.ic_check_white);

        // Skipped in the layout editor, where onDraw also adds nothing.
        if (!isInEditMode())
            icon.setBounds(
                MediaSessionCompat.i(13), MediaSessionCompat.i(13),
                MediaSessionCompat.i(37), MediaSessionCompat.i(37)
            );
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!isInEditMode())
        {
            // The color is applied at draw time, so it replaces any background given in layout
            // XML.
            setBackgroundColor(getResources().getColor(R.color.app_green));
            icon.draw(canvas);
        }
    }
}

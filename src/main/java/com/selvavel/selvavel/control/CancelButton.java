/*
 * Draws a white close icon on a light red background over a standard button.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.utils.AppUtils;

public class CancelButton extends Button
{
    private Drawable icon;
    public CancelButton(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        icon = context.getResources().getDrawable(R.drawable.ic_close_white);

        // Bounds from 13 to 37 dp place a 24 dp square icon inset 13 dp from the top-left. In the
        // layout editor preview, no bounds are set.
        if (!isInEditMode())
            icon.setBounds(
                AppUtils.dpToPx(13), AppUtils.dpToPx(13),
                AppUtils.dpToPx(37), AppUtils.dpToPx(37)
            );
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Outside the preview, each draw applies the red background and then paints the icon over
        // the button's own drawing.
        if (!isInEditMode())
        {
            setBackgroundColor(getResources().getColor(R.color.app_red_light));
            icon.draw(canvas);
        }
    }
}

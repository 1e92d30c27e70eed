/*
 * Button with a repeat icon that flips a private looping flag on each click and sends a broadcast
 * with the action com.selvavel.selvavel.looping. It shows one background while looping and another
 * otherwise. The intent carries no extras, so receivers learn only that a toggle happened, not the
 * new state.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.utils.AppUtils;

public class RepeatButton extends TypefacedButton {

    private Drawable repeatIcon;
    private boolean looping = false;
    private Context context;

    public RepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        repeatIcon = context.getResources().getDrawable(R.drawable.ic_repeat);
        if (!isInEditMode()) {
            repeatIcon.setBounds(AppUtils.dpToPx(13), AppUtils.dpToPx(13), AppUtils.dpToPx(23), AppUtils.dpToPx(23));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            // The background is chosen at draw time from the flag, so the colour changes on the
            // first redraw after a click.
            setBackgroundResource(looping ? R.drawable.bg_green_button : R.drawable.bg_red_button);
            repeatIcon.draw(canvas);
        }
    }

    @Override
    public boolean performClick() {
        // The flag flips and the broadcast goes out before the superclass click handling and any
        // attached listener run.
        looping = !looping;
        context.sendBroadcast(new Intent("com.selvavel.selvavel.looping"));
        return super.performClick();
    }
}

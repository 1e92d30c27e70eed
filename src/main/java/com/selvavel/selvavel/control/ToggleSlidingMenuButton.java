/*
 * Arrow-and-label control that tracks an expanded flag. toggle rotates the arrow a quarter turn
 * counter-clockwise when expanding and back when collapsing, then flips the flag. Callers read
 * isExpanded to decide what to open or close and set the text through setLabel.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvavel.selvavel.R;

public class ToggleSlidingMenuButton extends RelativeLayout {

    private final TypefacedTextView labelView;
    private final ImageView arrowView;
    private boolean expanded = false;

    public ToggleSlidingMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.button_toggle_sliding_layer, this, true);
        labelView = findViewById(R.id.text_view_button_toggle);
        arrowView = findViewById(R.id.image_button_toggle);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        // Angles come from the state before it flips at the end: collapsed goes from 0 to -90,
        // expanded goes from -90 back to 0.
        float fromDegree = expanded ? -90.0f : 0.0f;
        float toDegree = expanded ? 0.0f : -90.0f;

        // The arrow pivots on its own centre. fillAfter keeps the end angle once the 330 ms
        // animation finishes, since the view's real rotation is never changed.
        RotateAnimation animation = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(330);
        animation.setFillAfter(true);
        arrowView.startAnimation(animation);

        expanded = !expanded;
    }

    public void setLabel(String text) {
        labelView.setText(text);
    }
}

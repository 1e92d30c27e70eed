/*
 * A RelativeLayout whose checked state, held in one flag, is shown only through its background
 * color: half-transparent light red when checked and bone white otherwise.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.selvavel.selvavel.R;

/**
 * Custom RelativeLayout that implements the
 * Checkable interface
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    /**
     * Starts unchecked, but no background is applied until setChecked or toggle runs, so the XML
     * background shows until then.
     */
    private boolean checked = false;

    public CheckableRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void updateBackground(boolean selected)
    {
        if (selected)
            setBackgroundColor(getResources().getColor(R.color.app_red_light_half_transparent));
        else
            setBackgroundColor(getResources().getColor(R.color.app_white_bone));
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void setChecked(boolean checked)
    {
        this.checked = checked;

        // The background is updated on every call, even when the value does not change.
        updateBackground(this.checked);
    }

    @Override
    public void toggle()
    {
        // Flips the flag and repaints, so two toggles return to the original color.
        checked = !checked;

        updateBackground(checked);
    }
}
